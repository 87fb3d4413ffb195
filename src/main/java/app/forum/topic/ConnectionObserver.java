/*
 * Observer whose every value is forwarded inside a DeferredVisibilityRunnable, which toggles the
 * adapter's loading footer only for true.
 */
package app.forum.topic;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

/** Handles each change on the RecyclerView's message queue instead of right away. */
public final class ConnectionObserver<T> implements Observer<T> {
    public final PostsAdapter viewModel;
    public final RecyclerView recyclerView;

    @Override
    public void onChanged(Object o) {
        // The cast throws ClassCastException for a non-Boolean before anything is posted.
        this.recyclerView.post(new DeferredVisibilityRunnable(this, (Boolean) o));
    }

    public ConnectionObserver(RecyclerView recyclerView, PostsAdapter postsAdapter) {
        this.recyclerView = recyclerView;
        this.viewModel = postsAdapter;
    }
}
