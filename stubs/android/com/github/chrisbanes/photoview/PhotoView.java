// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which can't be had here: it is
// published only on JitPack, not on Maven Central. An ImageView that keeps the zoomable flag; it
// does not zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomable;

    public PhotoView(Context context) {
        super(context);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
