/*
 * Observer that casts each value to Boolean and posts a ScrollRunnable carrying it and this
 * observer onto the RecyclerView's queue, so that work runs after onChanged returns.
 */
package app.forum.topic;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

public final class RefreshObserver<T> implements Observer<T> {
    public final PostsAdapter viewModel;
    public final RecyclerView recyclerView;

    @Override
    public void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        this.recyclerView.post(new ScrollRunnable(this, bool));
    }

    public RefreshObserver(RecyclerView recyclerView, PostsAdapter postsAdapter) {
        this.recyclerView = recyclerView;
        this.viewModel = postsAdapter;
    }
}
