package app.feed.block;

import app.home.ContentListener;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.model.Dealer;


import java.util.List;

/**
 * Block listing the dealers held directly in the content data.
 */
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
        // The raw list is returned as is, so element types are never checked here.
        List dealers = this.contentBlock.contentData;
        if (dealers != null) {
            if (dealers == null) {
                dealers = o.o.k_2.e_4;
            }
            return dealers;
        }
        // With no content data the fallback o.o.k_2.e_4 is returned.
        return o.o.k_2.e_4;
    }
}
