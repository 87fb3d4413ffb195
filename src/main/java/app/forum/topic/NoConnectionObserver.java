package app.forum.topic;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.fenravan.rfd.R;

import o.t.c.h_2;

/**
 * On true, shows an indefinite snackbar (-2) with a retry action. On false, acts on the snackbar
 * stored earlier.
 */
public final class NoConnectionObserver<T> implements i.o.t {
    public final TopicDetailFragment fragment;
    public final PostsAdapter viewModel;
    public final RecyclerView recyclerView;

    @Override // i.o.t
    public void c(Object o) {
        Boolean bool = (Boolean) o;
        h_2.a(bool, "it");
        if (bool.booleanValue()) {
            this.viewModel.toggleLoadingFooter();
            TopicDetailFragment topicDetailFragment = this.fragment;
            Snackbar snackbar = Snackbar.a(recyclerView, R.string.no_connection, -2);
            snackbar.a(this.fragment.b(R.string.retry), new RetryClickListener(this));
            snackbar.c.setBackgroundColor(i.h.f.a.a(snackbar.b_3, R.color.window_background_elevated_absolute));
            snackbar.f();
            // Kept on the fragment so a later false value can reach this snackbar.
            topicDetailFragment.snackbar = snackbar;
            return;
        }
        BaseTransientBottomBar current = this.fragment.snackbar;
        // Null until a snackbar has been shown.
        if (current != null) {
            current.a(3);
        }
    }

    public NoConnectionObserver(TopicDetailFragment topicDetailFragment, PostsAdapter postsAdapter, RecyclerView recyclerView) {
        this.fragment = topicDetailFragment;
        this.viewModel = postsAdapter;
        this.recyclerView = recyclerView;
    }
}
