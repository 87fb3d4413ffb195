/*
 * A feed block that shows a single CountDown taken from its content block. load reads the content
 * data, stores the first item if it is a CountDown and reports success, and otherwise reports
 * failure. getItems may be called only after a successful load.
 */
package app.feed.block;

import app.home.ContentListener;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.model.CountDown;

import kotlin.UninitializedPropertyAccessException;

import java.util.Collections;
import java.util.List;

public final class CountDownBlock extends BaseBlock {

    /**
     * Holds no value until load finds a CountDown; getItems throws while it is null.
     */
    public CountDown countDown;

    public CountDownBlock(ContentBlock contentBlock, int viewType, ContentListener listener) {
        super(contentBlock, viewType, listener);
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }

    @Override
    public void load() {
        // The data comes from the content block already held here, so load makes no request and
        // reports its outcome before returning.
        List<?> contentData = contentBlock.getContentData();
        CountDown card = null;
        // Only the first content item is used, and only if it is a CountDown.
        if (contentData != null && !contentData.isEmpty()) {
            Object firstItem = contentData.get(0);
            // For example, a list whose first element is a CountDown succeeds even when a later
            // element is not, while a list whose first element is of another type fails.
            card = firstItem instanceof CountDown ? (CountDown) firstItem : null;
        }
        if (card != null) {
            this.countDown = card;
            this.succeed();
        } else {
            // A null list, an empty list and a first element of another type all end up here.
            this.fail();
        }
    }

    @Override
    public List<CountDown> getItems() {
        CountDown countDown = this.countDown;
        if (countDown == null) {
            throw new UninitializedPropertyAccessException("lateinit property countdown has not been initialized");
        }
        // The list returned is immutable and always holds exactly one element.
        return Collections.singletonList(countDown);
    }
}
