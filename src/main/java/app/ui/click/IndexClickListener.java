package app.ui.click;

import android.view.View;

/**
 * Presents a generic OnClickListener that is aware of the responsible View index.
 */
public final class IndexClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; if the item later moves, clicks still report this original position.
     */
    public final int position;
    public final ItemClickCallback callback;

    public IndexClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
