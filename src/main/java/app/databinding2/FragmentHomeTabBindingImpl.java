/*
 * Implements the home tab binding with no variables and no watched fields. The constructor finds
 * the root layout, recycler view and progress bar by slot, then sets one dirty bit.
 * executeBindings has no view to write, so it only clears that bit.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenravan.rfd.R;

public class FragmentHomeTabBindingImpl extends FragmentHomeTabBinding {

    /**
     * Slots 1 and 2 are found by view id; slot 0 is the tagged root.
     */
    public static final android.util.SparseIntArray sViewsWithIds =
            new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.loading_indicator, 2);
    }

    public long mDirtyFlags = -1L;
    public final android.widget.RelativeLayout mboundView0;

    public FragmentHomeTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root, 1 recycler view and 2 progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentHomeTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared, and onFieldChange returns false for any input.
        super(bindingComponent, root, 0
                , (androidx.core.widget.ContentLoadingProgressBar) bindings[2],
                (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, and it keeps hasPendingBindings true until the next
            // executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

}
