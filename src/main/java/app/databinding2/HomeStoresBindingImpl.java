/*
 * Implements the stores binding over a single view. mapBindings is asked for one slot, and slot 0,
 * the root itself, is the recycler view. There are no variables or watched fields, so
 * executeBindings only clears the bit set by invalidateAll.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class HomeStoresBindingImpl extends HomeStoresBinding {

    public long mDirtyFlags = -1L;

    public HomeStoresBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) mapBindings(bindingComponent, root, 1, null, null)[0]
        );
        this.recyclerView.setTag(null);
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
        // Returns true for any id while storing nothing.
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

}
