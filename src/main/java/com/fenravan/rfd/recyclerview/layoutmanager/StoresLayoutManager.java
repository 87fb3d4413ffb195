package com.fenravan.rfd.recyclerview.layoutmanager;

import androidx.recyclerview.widget.GridLayoutManager;

public class StoresLayoutManager extends GridLayoutManager {
    /**
     * Only subclasses and this package can call this; it passes a null context and a span count of
     * 0.
     */
    protected StoresLayoutManager() {
        super(null, 0);
    }
}
