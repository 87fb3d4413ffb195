/*
 * Applies a float width to a view's layout params. Positive values become pixel widths, while -1
 * and -2 pass through as MATCH_PARENT and WRAP_CONTENT. Zero and any other negative value leave
 * the view unchanged.
 */
package com.fenravan.rfd.databinding.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

@Keep
public class WidthBindingAdapter {
    public static final String TAG = "WidthBindingAdapter";

    public static void setLayoutWidthCustom(View view, float width) {
        if (width > 0.0f) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The cast truncates rather than rounds, so a width of 12.7 becomes 12 pixels.
            layoutParams.width = (int) width;
            view.setLayoutParams(layoutParams);
            return;
        }
        if (width == -1.0f) {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            layoutParams2.width = -1;
            view.setLayoutParams(layoutParams2);
        } else if (width == -2.0f) {
            ViewGroup.LayoutParams layoutParams3 = view.getLayoutParams();
            layoutParams3.width = -2;
            view.setLayoutParams(layoutParams3);
        }
    }
}
