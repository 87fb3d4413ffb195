/*
 * Shows its drawable scaled to cover the padded view area with the top left corner pinned, so any
 * overflow is cut off on the right or bottom. Both constructors switch to matrix scaling, and the
 * matrix is recomputed when the frame is set and after each layout.
 */
package com.fenravan.rfd.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTopCrop extends ImageView {

    @SuppressWarnings("UnusedDeclaration")
    public ImageViewTopCrop(Context context) {
        super(context);
        // Without MATRIX scale type the matrix set in applyTopCrop would be ignored.
        setScaleType(ScaleType.MATRIX);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyTopCrop();
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // Runs before super stores the new size, so getWidth still reports the old frame; onLayout
        // repeats the crop with the new size.
        applyTopCrop();
        return super.setFrame(l, t, r, b);
    }

    /**
     * Scales the drawable so it fills the view, keeping it anchored at the top left corner
     */
    public final void applyTopCrop() {
        Drawable d = getDrawable();

        if (d == null) {
            return;
        }

        Matrix matrix = getImageMatrix();
        float scaleFactor;
        int widthToScale;
        int heightToScale;
        int heightPadding = getPaddingTop() + getPaddingBottom();
        int widthPadding = getPaddingLeft() + getPaddingRight();

        widthToScale = getWidth() - widthPadding;
        heightToScale = getHeight() - heightPadding;
        int intrinsicWidth = d.getIntrinsicWidth();
        int intrinsicHeight = d.getIntrinsicHeight();

        // Cross multiplication compares aspect ratios without division: a 200x100 drawable in a
        // 100x100 area gives 20000 > 10000, so scale 1.0 fills the height and 100 pixels overflow
        // on the right.
        if (intrinsicWidth * heightToScale > intrinsicHeight * widthToScale) {
            scaleFactor = (float) heightToScale / intrinsicHeight;
        } else {
            scaleFactor = (float) widthToScale / intrinsicWidth;
        }

        matrix.setScale(scaleFactor, scaleFactor);
        setImageMatrix(matrix);
    }
}
