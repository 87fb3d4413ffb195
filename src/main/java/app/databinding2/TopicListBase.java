/*
 * Declares the topic-list screen binding: nullable TopicsViewModel and PromoListener fields, an
 * abstract setViewModel, and final references to the category and sort spinners, swipe-refresh
 * layout, coordinator, progress bar, toolbar and topic RecyclerView. TopicListBinding supplies the
 * views from its mapped slots and implements the setter, reading viewModel when it binds.
 */
package app.databinding2;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.forums.topics.TopicsViewModel;
import app.home.PromoListener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class TopicListBase extends ViewDataBinding {

    @Nullable
    public TopicsViewModel viewModel;

    @Nullable
    public PromoListener promoListener;

    /**
     * Parameter names differ from field names: category goes to categorySpinner, sortfield to
     * sortSpinner and topicListRecyclerview to topicList.
     */
    public TopicListBase(Object bindingComponent, View root, int localFieldCount, AppBarLayout appbar, Spinner category, SwipeRefreshLayout refreshLayout, CoordinatorLayout coordinatorLayout, ContentLoadingProgressBar progressBar, Spinner sortfield, Toolbar toolbar, RecyclerView topicListRecyclerview) {
        super(bindingComponent, root, localFieldCount);
        this.categorySpinner = category;
        this.refreshLayout = refreshLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.progressBar = progressBar;
        this.sortSpinner = sortfield;
        this.toolbar = toolbar;
        this.topicList = topicListRecyclerview;
    }

    public abstract void setViewModel(@Nullable TopicsViewModel model);

    @NonNull
    public final Spinner categorySpinner;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * TopicListBinding shows or hides this bar according to the model's isInitializing value.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final Spinner sortSpinner;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView topicList;

}
