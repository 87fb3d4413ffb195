/*
 * Binds the alerts screen to an AlertsViewModel. setViewModel and the observed hasNoKeywords
 * LiveData set bits in mDirtyFlags and request a pass. executeBindings reads and clears the bits,
 * re-registers the LiveData, toggles the included notice and, on the first full pass only,
 * attaches the click listener. The included NoKeywordsLayoutBinding is invalidated, executed and
 * given the lifecycle owner together with this binding.
 */
package com.deals.alerts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.ui.AlertsViewModel;
import app.ui.click.IndexClickListener;
import com.fenravan.rfd.R;
import ui.binding.ViewBindingAdapters;

/**
 * Binding for the fragment_alerts layout: toolbar, keyword list, the no-keywords notice (shown
 * while viewModel.hasNoKeywords is true) and the add button, which fires viewModel.refreshEvent.
 */
public class FragmentAlertsBinding extends ViewDataBinding implements IndexClickListener.ItemClickCallback {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Five slots are mapped: the root and button (0, 1) by tag, the included layout as slot 2
        // under the root, and the toolbar and list (3, 4) by id, so only slots 0 and 1 get their
        // tags cleared in the constructor.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"no_keywords_layout"}, new int[] {2}, new int[] {R.layout.no_keywords_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_toolbar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    public final LinearLayout mboundView0;
    public final Button mboundView1;
    public final NoKeywordsLayoutBinding noKeywords;
    public final Toolbar mainToolbar;
    public final RecyclerView recyclerView;
    public AlertsViewModel mViewModel;
    public final View.OnClickListener mCallback1;
    public long mDirtyFlags = -1L;

    public FragmentAlertsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentAlertsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, id 0, is reserved for the hasNoKeywords LiveData observed in
        // executeBindings.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        this.noKeywords = (NoKeywordsLayoutBinding) bindings[2];
        setContainedBinding(this.noKeywords);
        this.mainToolbar = (Toolbar) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        setRootTag(root);
        // Built once with this binding as its callback and id 1; onItemClick ignores the id, so
        // one listener serves the single button.
        mCallback1 = new IndexClickListener(this, 1);
        invalidateAll();
    }

    public AlertsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(AlertsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlertsViewModel viewModel = mViewModel;
        // 0x1 is viewModel.hasNoKeywords, 0x2 viewModel, 0x4 the first full pass.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<Boolean> hasNoKeywords = viewModel != null ? viewModel.getHasNoKeywords() : null;
            // Swaps the observer to the current LiveData, or drops it when there is none. A later
            // value change comes back through onFieldChange(0, ...), which sets 0x1 and causes
            // another pass. With no view model the value is null and safeUnbox gives false.
            updateLiveDataRegistration(0, hasNoKeywords);
            ViewBindingAdapters.setVisible(this.noKeywords.getRoot(), ViewDataBinding.safeUnbox(hasNoKeywords != null ? hasNoKeywords.getValue() : null));
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener never changes, so it is set on full passes only; setViewModel raises
            // 0x2, which re-reads hasNoKeywords but skips this.
            this.mboundView1.setOnClickListener(mCallback1);
        }
        executeBindingsOn(this.noKeywords);
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        AlertsViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // A click before any view model is set does nothing.
            viewModel.getRefreshEvent().setValue(null);
        }
    }

    /**
     * No BR ids exist in this build; callers use the typed setter.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so LiveData bound inside the included layout follows the same lifecycle.
        this.noKeywords.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return this.noKeywords.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        this.noKeywords.invalidateAll();
        requestRebind();
    }
}
