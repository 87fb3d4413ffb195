package app.flyer.ui;

import e.j.d.a;

public class FlyerMapListener extends a.f {
    public final FlyerPageFragment fragment;

    public FlyerMapListener(FlyerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(double scale) {
        if (fragment.productOverlay != null)
            fragment.productOverlay.setScale(scale);
    }

    @Override
    public void g(int x, int y) {
        // highlightPending is set by the highlight tap handler; while it is set, this map tap
        // leaves the open detail alone and only clears the flag.
        if (!fragment.highlightPending && fragment.selectedHighlight != null) {
            fragment.hideProductDetail();
        }
        fragment.highlightPending = false;
    }
}
