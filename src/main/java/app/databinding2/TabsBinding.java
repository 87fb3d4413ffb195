/*
 * Wraps the included tabs layout. The constructor maps its single view, hands it to
 * TabsBindingBase as the TabLayout, clears its mapping tag and requests a first pass. Nothing is
 * bound, so executeBindings only clears dirtyFlags, and setVariable and onFieldChange decline
 * every id.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the tabs layout, included by fragment_home: only the TabLayout, no variables.
 */
public class TabsBinding extends TabsBindingBase {
    /**
     * Reset to 0x1 by the constructor's invalidateAll; hasPendingBindings reports any non-zero
     * value, so it turns false only after executeBindings runs.
     */
    public long dirtyFlags = -1;

    public TabsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private TabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TabLayout) bindings[0]);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1;
        }
        requestRebind();
    }
}
