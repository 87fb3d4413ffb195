package com.fenravan.rfd.recyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for deals, with a span count based on the screen width
 */
public class DealsLayoutManager extends GridLayoutManager {
    public DealsLayoutManager(Context context) {
        super(context, computeSpanCount(context));
    }

    /**
     * Widths under 380dp always get one column; wider screens get between one and four.
     */
    public static int computeSpanCount(Context context) {
        int screenWidth = context.getResources().getConfiguration().screenWidthDp;
        if (screenWidth >= 380) {
            // Adding 0.4 rounds up from a 0.6 fraction: 570dp gives 1 column, 608dp gives 2, and
            // 1368dp reaches the cap of 4.
            int columns = (int) Math.floor(screenWidth / 380.0 + 0.4f);
            columns = Math.min(columns, 4);
            return columns;
        } else {
            return 1;
        }
    }
}
