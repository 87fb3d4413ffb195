/*
 * Implements the home fragment binding with no variables of its own; its work is keeping the
 * included tabs and toolbar bindings in step. It watches both as local fields 0 and 1 and turns
 * their changes into dirty bits 1 and 2. Each executeBindings clears its bits and runs the pending
 * work of tabs, then toolbar. invalidateAll and setLifecycleOwner are passed down to both
 * includes.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.fenravan.rfd.R;

public class HomeFragmentBindingImpl extends HomeFragmentBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    public static final android.util.SparseIntArray sViewsWithIds;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    public long mDirtyFlags = -1L;

    static {
        // Eight slots in all. Inside the app bar at slot 1, the toolbar's binding goes to slot 2
        // and the tabs' binding to slot 3.
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(8);
        includedLayouts.setIncludes(1, new String[]{"toolbar", "tabs"}, new int[]{2, 3}, new int[]{R.layout.toolbar, R.layout.tabs});
        // Views found by id: pager 4, ad wrapper 5, ad close button 6 and ad container 7. Slot 0
        // is the root coordinator layout.
        sViewsWithIds =
                new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pager, 4);
        sViewsWithIds.put(R.id.ad_view_wrapper, 5);
        sViewsWithIds.put(R.id.ad_view_close, 6);
        sViewsWithIds.put(R.id.ad_view_container, 7);
    }

    public HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds));
    }

    private HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 is the tabs binding and 1 is the toolbar binding, matching
        // onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[6],
                (android.widget.FrameLayout) bindings[7],
                (android.widget.RelativeLayout) bindings[5],
                (com.google.android.material.appbar.AppBarLayout) bindings[1],
                (androidx.viewpager.widget.ViewPager) bindings[4],
                (ToolbarBinding) bindings[2],
                (TabsBindingBase) bindings[3]
        );
        this.appBar.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The bits are cleared but never tested, because this binding writes no views; every
            // pass just forwards to the includes.
            mDirtyFlags = 0;
        }
        executeBindingsOn(tabsBinding);
        executeBindingsOn(toolbarBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tabsBinding.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other local field id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeTabsBinding(fieldId);
            case 1:
                return onChangeToolbarBinding(fieldId);
        }
        return false;
    }

    public final boolean onChangeToolbarBinding(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTabsBinding(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include also counts, because executeBindings runs it.
        if (tabsBinding.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks a full rebind. The includes are invalidated too, so their own views are
            // rewritten.
            mDirtyFlags = 4;
        }
        tabsBinding.invalidateAll();
        toolbarBinding.invalidateAll();
        requestRebind();
    }

}
