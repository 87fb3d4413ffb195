package com.fenravan.rfd.recyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for flyer products, with a span count based on the screen width
 */
public class FlyerProductsLayoutManager extends GridLayoutManager {
    public FlyerProductsLayoutManager(Context context) {
        super(context, computeSpanCount(context));
    }

    /**
     * Below 380dp this is always a single column; above it the count is capped at four.
     */
    public static int computeSpanCount(Context context) {
        int screenWidth = context.getResources().getConfiguration().screenWidthDp;
        if (screenWidth >= 380) {
            // The 0.4 pushes a 0.6 fraction up a column: 570dp gives 1, 608dp gives 2, and 1368dp
            // already reaches 4.
            int columns = (int) Math.floor(screenWidth / 380.0 + 0.4f);
            columns = Math.min(columns, 4);
            return columns;
        } else {
            return 1;
        }
    }
}
