/*
 * A feed block with no behaviour beyond BaseBlock other than null checks on its constructor
 * arguments.
 */
package app.feed.block;

import app.home.ContentListener;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class PlaceholderBlock extends BaseBlock {

    public PlaceholderBlock(ContentBlock contentBlock, int viewType, ContentListener listener) {
        // BaseBlock gets the arguments before they are checked for null here.
        super(contentBlock, viewType, listener);
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }
}
