/*
 * A block holder whose bind ignores its data, so the item view is left untouched.
 */
package app.home.blocks;

import android.view.View;

import app.feed.block.BaseBlock;

public final class EmptyHolder extends BlockHolder {

    public EmptyHolder(View itemView) { super(itemView); }

    public void bind(BaseBlock blockData) {
        // Nothing to bind
    }
}
