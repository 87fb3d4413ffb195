package com.fenravan.rfd.recyclerview.layoutmanager;

import androidx.recyclerview.widget.GridLayoutManager;

public class StoresLayoutManager extends GridLayoutManager {
    /**
     * Only subclasses and this package can call this; it passes a null context and a span count of
     * 1, the smallest span count the grid accepts.
     */
    protected StoresLayoutManager() {
        super(null, 1);
    }
}
