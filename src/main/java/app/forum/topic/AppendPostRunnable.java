/*
 * Runnable that PostAppendObserver posts onto the RecyclerView; on true it raises the adapter's
 * footer flag and appends noMorePostsPlaceholder as the last post, doing nothing on false.
 */
package app.forum.topic;

import com.fenravan.rfdapilib.forums.model.Post;

import java.util.List;

public final class AppendPostRunnable implements Runnable {
    public final PostAppendObserver owner;
    public final Boolean visible;

    @Override // java.lang.Runnable
    public final void run() {
        Boolean bool = this.visible;
        if (bool.booleanValue()) {
            PostsAdapter postsAdapter = this.owner.viewModel;
            postsAdapter.showLoadingFooter = true;
            List<Post> list = postsAdapter.posts;
            list.add(list.size(), postsAdapter.noMorePostsPlaceholder);
            // Size minus one after the add: 10 posts become 11, reported at position 10.
            postsAdapter.notifyItemInserted(postsAdapter.posts.size() - 1);
        }
    }

    public AppendPostRunnable(PostAppendObserver postAppendObserver, Boolean bool) {
        this.owner = postAppendObserver;
        this.visible = bool;
    }
}
