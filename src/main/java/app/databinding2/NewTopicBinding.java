package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.forum.topic.TopicViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenravan.rfd.R;

/**
 * Base binding for the new topic screen. Subclasses implement setViewModel.
 */
public abstract class NewTopicBinding extends ViewDataBinding {

    /**
     * Holds whatever the subclass setter was last given, and may be null.
     */
    @Nullable
    public TopicViewModel viewModel;

    @NonNull
    public static NewTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (NewTopicBinding)a(inflater, R.layout.fragment_new_topic, root, attachToRoot, i.k.g_2.b);
    }

    /**
     * Three views are stored under other names: postedByAuthor goes to postedBy, postedAtDatetime
     * to postedAt, and updatedAtDatetime to updatedAt.
     */
    public NewTopicBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar, FloatingActionButton fab, CoordinatorLayout coordinatorLayout, TextView topicTitle, TextView topicSubtitle, TextView topicCategory, ContentLoadingProgressBar progressBar, RecyclerView recyclerView, TextView likesCount, TextView repliesCount, Toolbar toolbar, CollapsingToolbarLayout topicCollapsingToolbar, ImageView topicImageView, TextView postedByAuthor, TextView postedAtDatetime, ImageView topicImage2View, TextView updatedAtDatetime) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.fab = fab;
        this.coordinatorLayout = coordinatorLayout;
        this.topicTitle = topicTitle;
        this.topicSubtitle = topicSubtitle;
        this.topicCategory = topicCategory;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.likesCount = likesCount;
        this.repliesCount = repliesCount;
        this.toolbar = toolbar;
        this.postedBy = postedByAuthor;
        this.postedAt = postedAtDatetime;
        this.updatedAt = updatedAtDatetime;
    }

    public abstract void setViewModel(@Nullable TopicViewModel model);

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextView topicTitle;

    @NonNull
    public final TextView topicSubtitle;

    @NonNull
    public final TextView topicCategory;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView likesCount;

    @NonNull
    public final TextView repliesCount;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView postedBy;

    @NonNull
    public final TextView postedAt;

    @NonNull
    public final TextView updatedAt;

}
