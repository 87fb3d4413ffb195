/*
 * Declares the binding for the new-topic fragment layout. It provides a static inflate that builds
 * the concrete binding from that layout, a nullable TopicViewModel field with an abstract setter,
 * and final references to the app bar, floating button, coordinator, toolbar, progress bar, list
 * and several text views. Callers inflate first and then set the model; the view references are
 * fixed at construction.
 */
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.forum.topic.TopicViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenravan.rfd.R;

public abstract class NewTopicBinding extends ViewDataBinding {

    @Nullable
    public TopicViewModel viewModel;

    @NonNull
    public static NewTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (NewTopicBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_topic, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Views are stored under the names the binding uses: topicTitle goes to titleView (the vote
     * label), topicSubtitle to subtitleView (the title), topicCategory to topicPrefix, likesCount
     * and repliesCount to upCountText and downCountText, postedByAuthor to dealerName,
     * postedAtDatetime to paginator and updatedAtDatetime to emptyView.
     */
    public NewTopicBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar, FloatingActionButton fab, CoordinatorLayout coordinatorLayout, TextView topicTitle, TextView topicSubtitle, TextView topicCategory, ContentLoadingProgressBar progressBar, RecyclerView recyclerView, TextView likesCount, TextView repliesCount, Toolbar toolbar, CollapsingToolbarLayout topicCollapsingToolbar, ImageView topicImageView, TextView postedByAuthor, TextView postedAtDatetime, ImageView topicImage2View, TextView updatedAtDatetime) {
        // localFieldCount tells ViewDataBinding how many observable fields a subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.fab = fab;
        this.coordinatorLayout = coordinatorLayout;
        this.titleView = topicTitle;
        this.subtitleView = topicSubtitle;
        this.topicPrefix = topicCategory;
        this.progressBar = progressBar;
        this.recyclerview = recyclerView;
        this.upCountText = likesCount;
        this.downCountText = repliesCount;
        this.toolbar = toolbar;
        this.dealerName = postedByAuthor;
        this.paginator = postedAtDatetime;
        this.emptyView = updatedAtDatetime;
    }

    /**
     * Abstract here, so the concrete binding produced by inflate decides how a new model reaches
     * the views.
     */
    public abstract void setViewModel(@Nullable TopicViewModel model);

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView topicPrefix;

    /**
     * A ContentLoadingProgressBar, which delays showing and hiding so that very short loads do not
     * flash.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView upCountText;

    @NonNull
    public final TextView downCountText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView dealerName;

    @NonNull
    public final TextView paginator;

    @NonNull
    public final TextView emptyView;

}
