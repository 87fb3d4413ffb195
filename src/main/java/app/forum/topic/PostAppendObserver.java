package app.forum.topic;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

/** Appends the placeholder post on the RecyclerView's message queue instead of right away. */
public final class PostAppendObserver<T> implements Observer<T> {
    public final PostsAdapter viewModel;
    public final RecyclerView recyclerView;

    @Override
    public void onChanged(Object o) {
        // Posting means the list changes after this callback returns, not during it.
        this.recyclerView.post(new AppendPostRunnable(this, (Boolean) o));
    }

    public PostAppendObserver(RecyclerView recyclerView, PostsAdapter postsAdapter) {
        this.recyclerView = recyclerView;
        this.viewModel = postsAdapter;
    }
}
