/*
 * Holds the single ProgressBar of the progress row and keeps only the dirty-flag bookkeeping a
 * ViewDataBinding needs. With no variables and no observed fields, a rebind has nothing to set, so
 * executeBindings just clears the flag that invalidateAll raised. The constructor maps one view,
 * clears its tag, marks the binding dirty and requests the pass; hasPendingBindings stays true
 * until that pass runs.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

/**
 * Binding for the hot_deals_progress_item layout: a progress bar at the end of a topic list. It has
 * no variables.
 */
public class HotDealsProgressItemBinding extends ViewDataBinding {

    public final ProgressBar mboundView0;
    /**
     * Starts at -1 from the initializer, but the constructor's invalidateAll replaces it with 0x1,
     * the only bit used here.
     */
    public long mDirtyFlags = -1L;

    public HotDealsProgressItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private HotDealsProgressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (ProgressBar) bindings[0];
        // mapBindings found the view by its tag; the tag is cleared once the view is held in the
        // field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HotDealsProgressItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (HotDealsProgressItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hot_deals_progress_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
