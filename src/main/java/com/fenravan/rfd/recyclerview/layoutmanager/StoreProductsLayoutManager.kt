/*
 * Grid layout manager whose column count follows screen width.
 */
package com.fenravan.rfd.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import kotlin.math.ceil

class StoreProductsLayoutManager(context: Context) :
    GridLayoutManager(context, spanCount(context)) {

    companion object {
        fun spanCount(context: Context): Int {
            val res = context.resources
            // One column per started 230 dp: 600 dp gives 2.6, rounded up to 3, while 1500 dp
            // gives 7, capped to 6.
            var spanCount = ceil(res.configuration.screenWidthDp.toDouble() / 230).toInt()
            if (spanCount > 6) spanCount = 6
            return spanCount
        }
    }

}
