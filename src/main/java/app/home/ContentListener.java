/*
 * Callback for clicks on a feed block and for dismissal of a feed block, each passing the block
 * concerned.
 */
package app.home;

import app.feed.block.BaseBlock;

public interface ContentListener {

    void onItemClicked(BaseBlock block);

    void onItemDismissed(BaseBlock block);
}
