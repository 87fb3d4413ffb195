/*
 * Pushes each observed PostsResult into PostsAdapter and, after a refresh, positions the list. A
 * null value becomes an empty refreshing result, which clears the adapter.
 */
package app.forum.topic

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PostsObserver<T>(
        private val viewModel: TopicDetailFragment, private val adapter: PostsAdapter, private val recyclerView: RecyclerView) : Observer<T> {
    override fun onChanged(t: T) {
        val postsResult = t as PostsResult?
        if (postsResult != null) {
            adapter.applyPostsResult(postsResult)

            if (postsResult.hasRefreshed) {
                val maxPage = viewModel.listViewModel.maxPage.value ?: 1
                // With maxPage 3 and loadedPage 3 it scrolls to the last post. With maxPage 1 it
                // is never the last page, so it goes to the top with a 10-pixel offset.
                val isLastPage = maxPage > 1 && viewModel.listViewModel.loadedPage.value == viewModel.listViewModel.maxPage.value
                if (isLastPage) {
                    recyclerView.smoothScrollToPosition(postsResult.posts.size - 1)
                }
                else {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 10)
                }
            }
        }
        else {
            val data = PostsResult(hasRefreshed = true)
            adapter.applyPostsResult(data)
        }
    }
}
