/*
 * Abstract feed block that adds only a forums API for subclasses to load from.
 */
package app.feed.block

import app.forums2.ForumsApi2
import app.home.ContentListener
import com.fenravan.rfdapilib.rfd.model.ContentBlock

abstract class ForumsBlock(
    contentBlock: ContentBlock,
    position: Int,
    listener: ContentListener,
    @JvmField val forumsApi: ForumsApi2
) : BaseBlock(contentBlock, position, listener) {

    companion object
}
