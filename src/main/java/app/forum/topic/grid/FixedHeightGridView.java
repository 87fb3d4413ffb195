package app.forum.topic.grid;

import android.content.Context;
import android.view.View;
import android.widget.GridView;


/**
 * GridView that, when its height is wrap_content, measures with a large AT_MOST height
 * so that all of its rows are measured.
 */
public final class FixedHeightGridView extends GridView {
    public FixedHeightGridView(Context context) {
        super(context);
        if (context == null) {
            throw new NullPointerException("context");
        }
    }

    @Override // android.view.View, android.widget.GridView
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -2 is wrap_content. Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, and
        // Integer.MIN_VALUE is the AT_MOST mode bit.
        super.onMeasure(widthMeasureSpec, getLayoutParams().height == -2 ? View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE) : heightMeasureSpec);
    }
}
