/*
 * Relays zoom and tap events from the page's tile view to its fragment. Scale changes resize the
 * product overlay, and a tap away from any hotspot closes an open product detail.
 */
package app.flyer.ui;

import com.qozix.tileview.TileView;

public class FlyerMapListener extends TileView.TileViewEventListenerImplementation {
    public final FlyerPageFragment fragment;

    public FlyerMapListener(FlyerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScaleChanged(double scale) {
        if (fragment.productOverlay != null)
            fragment.productOverlay.setScale(scale);
    }

    @Override
    public void onTap(int x, int y) {
        // The detail stays open while a hotspot tap has set highlightPending. The flag is cleared
        // either way, so it covers only one tap.
        if (!fragment.highlightPending && fragment.selectedHighlight != null) {
            fragment.hideProductDetail();
        }
        fragment.highlightPending = false;
    }
}
