/*
 * A feed block whose items are the dealers carried in its content block's data, with no request
 * made.
 */
package app.feed.block;

import app.home.ContentListener;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.model.Dealer;


import java.util.Collections;
import java.util.List;

public final class DealerBlock extends BaseBlock {

    public DealerBlock(ContentBlock contentBlock, int viewType, ContentListener listener) {
        super(contentBlock, viewType, listener);
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }

    @Override
    public List<Dealer> getItems() {
        // The content data list is returned as it is, as a raw List, and its elements are not
        // checked for type.
        List dealers = this.contentBlock.getContentData();
        if (dealers != null) {
            // This inner branch sits inside the non-null check above, so it is never taken.
            if (dealers == null) {
                dealers = Collections.emptyList();
            }
            return dealers;
        }
        // With no content data the empty-list fallback is returned.
        return Collections.emptyList();
    }
}
