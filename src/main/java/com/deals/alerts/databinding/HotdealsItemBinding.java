/*
 * Binds one Selectable to the switch of the hot deals row. setSelectable sets bit 0x1 and requests
 * a pass, executeBindings copies isEnabled() into the switch, and the first full pass attaches
 * mCallback1, which sends clicks to onItemClick. No fields are observed, so a change inside the
 * Selectable shows only after setSelectable or invalidateAll runs again.
 */
package com.deals.alerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.alerts.ui.Selectable;
import app.ui.click.IndexClickListener;
import com.fenravan.rfd.R;

/**
 * Binding for the hotdeals_item layout: the first row of the alerts list, a switch for the hot
 * deals score alerts. The switch shows selectable.isEnabled() and a click calls clearSelection().
 */
public class HotdealsItemBinding extends ViewDataBinding implements IndexClickListener.ItemClickCallback {

    public final LinearLayout mboundView0;
    public final Switch mboundView1;
    public Selectable mSelectable;
    public final View.OnClickListener mCallback1;
    public long mDirtyFlags = -1L;

    public HotdealsItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped by tag: slot 0 the root LinearLayout, slot 1 the Switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private HotdealsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Switch) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        mCallback1 = new IndexClickListener(this, 1);
        invalidateAll();
    }

    public static HotdealsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (HotdealsItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.hotdeals_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Selectable getSelectable() {
        return mSelectable;
    }

    public void setSelectable(Selectable selectable) {
        this.mSelectable = selectable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        Selectable selectable = mSelectable;
        // 0x1 is selectable, 0x2 the first full pass.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null selectable leaves the switch unchecked. Example: setSelectable(s) with
            // s.isEnabled() true sets 0x1; the pass sees 0x1 & 0x3 non-zero and checks the switch,
            // while 0x1 & 0x2 is zero, so the listener is not set again.
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, selectable != null && selectable.isEnabled());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Clicking the switch toggles it on its own; the binding puts the checked state back
            // to isEnabled() only on the next pass.
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        Selectable selectable = mSelectable;
        if (selectable != null) {
            // With no selectable the click is ignored.
            selectable.clearSelection();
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
            // Replaces the flags rather than ORing them; after invalidateAll the next pass runs
            // both branches because 0x2 is within the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
