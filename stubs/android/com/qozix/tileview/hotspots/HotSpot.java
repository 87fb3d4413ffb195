// Stand-in for TileView 1.x's HotSpot (com.qozix.tileview), which can't be had here: TileView 1.x was
// never published to a Maven repository. A tappable region of the image, in image pixels, with a tag
// and the listener a tap inside it is reported to.
package com.qozix.tileview.hotspots;

import android.graphics.Region;

public class HotSpot extends Region {
    private Object tag;
    private HotSpotEventListener listener;

    public HotSpot(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public HotSpotEventListener getHotSpotEventListener() {
        return listener;
    }

    public void setHotSpotEventListener(HotSpotEventListener listener) {
        this.listener = listener;
    }
}
