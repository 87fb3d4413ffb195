/*
 * Binds the topic-list screen to a TopicsViewModel and to an included no-connection layout.
 * setViewModel marks bit 0x8 and invalidateAll marks bit 0x10. executeBindings then fetches the
 * model's three LiveData Booleans again, observes them as local fields 0 to 2, and uses their
 * values to drive the progress bar, the swipe refresh and the included binding. When one of those
 * LiveData changes, onFieldChange sets that field's bit (0x1, 0x2 or 0x4), so the next pass
 * updates only the views that depend on it. Lifecycle owner, pending checks and invalidation are
 * forwarded to the included binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.forums.topics.TopicsViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.fenravan.rfd.R;

import ui.binding.ViewBindingAdapters;

public class TopicListBinding extends TopicListBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Nine view slots; the root in slot 0 includes the no_connection layout, whose binding
        // lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"no_connection"}, new int[] {3}, new int[] {R.layout.no_connection});
    }
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding expression, placed in slots 4 to 8 so the
        // constructor can hand them to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.sort_field, 6);
        sViewsWithIds.put(R.id.category, 7);
        sViewsWithIds.put(R.id.topic_list_recyclerview, 8);
    }
    /**
     * Bits: 0x1 loading LiveData, 0x2 pull-to-refresh LiveData, 0x4 refreshing LiveData, 0x8
     * model, 0x10 full refresh. It starts all-set until the constructor's invalidateAll() replaces
     * it.
     */
    public long dirtyFlags = -1;

    public final NoConnectionBinding noConnectionBinding;

    public TopicListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    // the layout's views are mapped once and handed over as an array
    private TopicListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves the observer slots that executeBindings fills with the
        // model's LiveData.
        super(bindingComponent, root, 3
                , (AppBarLayout) bindings[4]
                , (Spinner) bindings[7]
                , (SwipeRefreshLayout) bindings[2]
                , (CoordinatorLayout) bindings[0]
                , (ContentLoadingProgressBar) bindings[1]
                , (Spinner) bindings[6]
                , (Toolbar) bindings[5]
                , (RecyclerView) bindings[8]
        );
        this.refreshLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.noConnectionBinding = (NoConnectionBinding) bindings[3];
        if (noConnectionBinding != null) {
            setContainedBinding(noConnectionBinding);
        }
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopicsViewModel viewModel = this.viewModel;
        LiveData<Boolean> viewModelIsLoading = null;
        boolean viewModelIsLoadingGetValue = false;
        LiveData<Boolean> viewModelCanPullToRefresh = null;
        boolean viewModelCanPullToRefreshGetValue = false;
        LiveData<Boolean> viewModelIsRefreshing = null;
        boolean viewModelIsRefreshingGetValue = false;

        // Each mask combines the field's own bit with 0x8 and 0x10. A new model or a full refresh
        // therefore reads all three LiveData again, while a single LiveData change reads only
        // itself. Example: when isRefreshing emits, the flags become 0x4; 0x4 meets 0x1c but not
        // 0x19 or 0x1a, so only setRefreshing runs.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isInitializing();
                }
                // With no model this passes null, which drops any earlier observer for slot 0;
                // otherwise the observer moves to the model's current LiveData.
                updateLiveDataRegistration(0, viewModelIsLoading);
                // safeUnbox turns a missing LiveData or a null value into false, so with no model
                // setVisible receives false.
                viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    viewModelCanPullToRefresh = viewModel.getCanPullToRefresh();
                }
                updateLiveDataRegistration(1, viewModelCanPullToRefresh);
                viewModelCanPullToRefreshGetValue = ViewDataBinding.safeUnbox(viewModelCanPullToRefresh != null ? viewModelCanPullToRefresh.getValue() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    viewModelIsRefreshing = viewModel.isRefreshing();
                }
                updateLiveDataRegistration(2, viewModelIsRefreshing);
                viewModelIsRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // an unreachable trigger distance keeps the swipe gesture from refreshing
            this.refreshLayout.setDistanceToTriggerSync(viewModelCanPullToRefreshGetValue ? -1 : Integer.MAX_VALUE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.refreshLayout.setRefreshing(viewModelIsRefreshingGetValue);
        }
        // The included layout only needs the model itself, so changes that touch only the LiveData
        // skip this call.
        if ((dirtyFlags & 0x18L) != 0) {
            noConnectionBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingAdapters.setVisible(this.progressBar, viewModelIsLoadingGetValue);
        }
        // Runs the included binding's pending work in the same pass, so both layouts update
        // together.
        executeBindingsOn(this.noConnectionBinding);
    }

    @Override
    public void setViewModel(@Nullable TopicsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        noConnectionBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 27 :
                setViewModel((TopicsViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot used in updateLiveDataRegistration: 0 loading, 1
        // pull-to-refresh, 2 refreshing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading(fieldId);
            case 1 :
                return onChangeViewModelHasMore(fieldId);
            case 2 :
                return onChangeViewModelIsRefreshing(fieldId);
        }
        return false;
    }
    /**
     * Serves local field 1, the getCanPullToRefresh LiveData; returning true tells the library
     * that a rebind is needed.
     */
    public final boolean onChangeViewModelHasMore(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves local field 0. Only field id 0, the whole-value change, sets a bit; other ids return
     * false and trigger nothing.
     */
    public final boolean onChangeViewModelIsLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelIsRefreshing(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included layout also counts, so the screen reports pending work
        // until both layouts are bound.
        if (noConnectionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10;
        }
        // The included layout is invalidated as well, so the next pass redraws both.
        noConnectionBinding.invalidateAll();
        requestRebind();
    }

}
