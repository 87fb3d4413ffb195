package com.fenravan.rfd.recyclerview.layoutmanager;

import android.content.Context;
import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for flyers, with a column count based on the screen width
 */
public class FlyersLayoutManager extends GridLayoutManager {
    public FlyersLayoutManager(Context context) {
        super(context, computeColumnCount(context));
    }

    public static int computeColumnCount(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidth = configuration.screenWidthDp;
        // Gives one column per started 210dp: 360dp gives 2, 421dp gives 3, and anything above
        // 1260dp is capped at 6 below.
        int columns = (int) Math.ceil(screenWidth / 210.0);

        if (columns > 6) return 6;
        else return columns;
    }
}
