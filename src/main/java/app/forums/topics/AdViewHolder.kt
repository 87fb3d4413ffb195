/*
 * Wraps an ad view in a RecyclerView row. A full-width container, as tall as an ad, holds a
 * centred, grey-backed box of ad width and height, and the given ad view goes inside that box.
 */
package app.forums.topics

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenravan.rfd.R

internal class AdViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Rows can only be built through this method, because the constructor is private.
         */
        fun create(parent: ViewGroup, adView: ViewGroup?): AdViewHolder {
            val adContainer = FrameLayout(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    parent.context.resources.getDimension(R.dimen.ad_size_height).toInt()
                )
            }

            val background = FrameLayout(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    parent.context.resources.getDimension(R.dimen.ad_size_width).toInt(),
                    parent.context.resources.getDimension(R.dimen.ad_size_height).toInt()
                )
                    .also {
                        it.gravity = Gravity.CENTER_HORIZONTAL
                    }
                setBackgroundResource(R.color.grey_background)
            }

            // The box goes into the full-width row and the ad into the box, so the row is the view
            // RecyclerView lays out.
            adContainer.addView(background)
            background.addView(adView)

            return AdViewHolder(adContainer)
        }
    }
}
