/*
 * A feed block whose single item is the image of its content block, read directly with no request.
 */
package app.feed.block;

import app.home.ContentListener;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.model.Image;


import java.util.Collections;
import java.util.List;

public final class ImageBlock extends BaseBlock {

    public ImageBlock(ContentBlock contentBlock, int viewType, ContentListener listener) {
        super(contentBlock, viewType, listener);
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }

    @Override
    public List<Image> getItems() {
        // The list is built fresh on each call from contentBlock.getImage, so it reflects whatever
        // the content block holds at that time.
        Image image = this.contentBlock.getImage();
        // Gives a single image when present and the empty-list fallback otherwise.
        return image != null ? Collections.singletonList(image) : Collections.emptyList();
    }
}
