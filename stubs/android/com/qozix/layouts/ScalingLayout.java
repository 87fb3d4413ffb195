// Stand-in for TileView 1.x's ScalingLayout (com.qozix.layouts), which can't be had here: TileView 1.x
// was never published to a Maven repository. A FixedLayout whose children are placed in image pixels
// and drawn at the scale it is given.
package com.qozix.layouts;

import android.content.Context;
import android.graphics.Canvas;

public class ScalingLayout extends FixedLayout {
    private double scale = 1;

    public ScalingLayout(Context context) {
        super(context);
    }

    public void setScale(double scale) {
        this.scale = scale;
        invalidate();
    }

    public double getScale() {
        return scale;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.scale((float) scale, (float) scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
