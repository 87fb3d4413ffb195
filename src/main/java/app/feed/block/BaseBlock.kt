/*
 * Base for feed blocks that tracks a load state, which starts Idle and is set to Success or Error.
 * Subclasses override load and getItems. Both outcomes pass the block itself to the listener's
 * onItemDismissed.
 */
package app.feed.block

import android.os.Parcelable
import app.home.ContentListener
import com.fenravan.rfdapilib.rfd.model.ContentBlock

abstract class BaseBlock(
    @JvmField val contentBlock: ContentBlock,
    @JvmField val viewType: Int,
    @JvmField val listener: ContentListener
) {
    sealed class State {
        object Idle : State()
        object Success : State()
        object Error : State()
    }

    var state: State = State.Idle
        protected set

    fun fail() {
        state = State.Error
        listener.onItemDismissed(this)
    }

    fun succeed() {
        state = State.Success
        listener.onItemDismissed(this)
    }

    open fun getItems(): List<@JvmWildcard Parcelable> = emptyList<Parcelable>()

    /**
     * The default load succeeds at once and leaves getItems empty.
     */
    open fun load() {
        succeed()
    }
}
