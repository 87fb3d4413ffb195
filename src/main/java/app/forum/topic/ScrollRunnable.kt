/*
 * When shouldScroll is set, puts firstPostPlaceholder at the head of holder.viewModel's posts,
 * reports the insertion and jumps the list to position 0. Otherwise it does nothing.
 */
package app.forum.topic

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollRunnable(
        private val holder: RefreshObserver<*>,
        private val shouldScroll: Boolean) : Runnable {
    override fun run() {
        if (shouldScroll) {
            val viewModel = holder.viewModel

            viewModel.posts.add(0, viewModel.firstPostPlaceholder!!)
            viewModel.notifyItemInserted(0)

            val layoutManager = holder.recyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }
}
