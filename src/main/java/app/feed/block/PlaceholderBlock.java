package app.feed.block;

import app.home.ContentListener;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;

import o.t.c.h_2;

/**
 * Block with no content of its own; only BaseBlock behaviour applies.
 */
public final class PlaceholderBlock extends BaseBlock {

    public PlaceholderBlock(ContentBlock contentBlock, int viewType, ContentListener listener) {
        super(contentBlock, viewType, listener);
        // These checks run after super has already received the arguments.
        if (contentBlock == null) {
            h_2.a("contentBlock");
            throw null;
        }
        if (listener == null) {
            h_2.a("listener");
            throw null;
        }
    }
}
