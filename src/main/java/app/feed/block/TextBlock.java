/*
 * A feed block adding nothing to BaseBlock except null checks on its arguments.
 */
package app.feed.block;

import app.home.ContentListener;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class TextBlock extends BaseBlock {

    public TextBlock(ContentBlock contentBlock, int viewType, ContentListener listener) {
        super(contentBlock, viewType, listener);
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }
}
