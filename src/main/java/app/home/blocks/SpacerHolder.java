/*
 * A block holder whose bind ignores the block it receives and sets nothing on the item view.
 */
package app.home.blocks;

import android.view.View;

import app.feed.block.BaseBlock;

public final class SpacerHolder extends BlockHolder {

    public SpacerHolder(View itemView) { super(itemView); }

    public void bind(BaseBlock blockData) {
        // Nothing to bind
    }
}
