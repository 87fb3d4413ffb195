/*
 * Binds the static no-keywords notice. With no variables or observables, its only state is
 * mDirtyFlags, which invalidateAll sets and executeBindings clears without touching the view.
 */
package com.deals.alerts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the no_keywords_layout layout: the notice the alerts list shows when the user has no
 * keywords. It has no variables.
 */
public class NoKeywordsLayoutBinding extends ViewDataBinding {

    public final TextView mboundView0;
    public long mDirtyFlags = -1L;

    public NoKeywordsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 1 maps only the root TextView into the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private NoKeywordsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is all a pass does, so hasPendingBindings turns false after the first
        // one.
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
            // Any nonzero value would do here; it only makes hasPendingBindings report true until
            // the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
