/*
 * Observer for a Boolean no-connection signal on the topic screen. On true it toggles the
 * adapter's loading footer, shows a snackbar whose retry action runs through RetryClickListener,
 * and stores that snackbar on the fragment; on false it dismisses whatever snackbar the fragment
 * last stored, if any.
 */
package app.forum.topic;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.fenravan.rfd.R;

public final class NoConnectionObserver<T> implements Observer<T> {
    public final TopicDetailFragment fragment;
    public final PostsAdapter viewModel;
    public final RecyclerView recyclerView;

    @Override
    public void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        if (bool.booleanValue()) {
            this.viewModel.toggleLoadingFooter();
            TopicDetailFragment topicDetailFragment = this.fragment;
            // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays up until something dismisses it,
            // such as a later false value.
            Snackbar snackbar = Snackbar.make(recyclerView, R.string.no_connection, -2);
            snackbar.setAction(this.fragment.getString(R.string.retry), new RetryClickListener(this));
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), R.color.window_background_elevated_absolute));
            snackbar.show();
            // Storing it here is what lets a later false value reach and dismiss it.
            topicDetailFragment.snackbar = snackbar;
            return;
        }
        BaseTransientBottomBar current = this.fragment.snackbar;
        if (current != null) {
            current.dismiss();
        }
    }

    public NoConnectionObserver(TopicDetailFragment topicDetailFragment, PostsAdapter postsAdapter, RecyclerView recyclerView) {
        this.fragment = topicDetailFragment;
        this.viewModel = postsAdapter;
        this.recyclerView = recyclerView;
    }
}
