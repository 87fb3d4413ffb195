// Stand-in for TileView 1.x's HotSpotEventListener (com.qozix.tileview), which can't be had here:
// TileView 1.x was never published to a Maven repository. Told of a tap inside a hot spot.
package com.qozix.tileview.hotspots;

public interface HotSpotEventListener {
    void onHotSpotTap(HotSpot hotSpot, int x, int y);
}
