/*
 * Binds one keyword row. executeBindings copies the keyword's term and enabled flag into the text
 * view and the switch, and on the first pass it attaches the row and switch click callbacks.
 * Setters record changes as bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings takes and clears those bits, then updates only what they cover. onItemClick
 * reads the keyword, listener and predicate at click time.
 */
package com.deals.alerts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.alerts.ui.KeywordClickListener;
import app.alerts.ui.KeywordPredicate;
import app.keyword.entity.KeywordEntity;
import app.ui.click.IndexClickListener;
import com.fenravan.rfd.R;

/**
 * Binding for the keyword_item layout: one keyword row with its term and an enabled switch. A tap
 * on the row passes the keyword to predicate.matches; the switch writes keyword.enabled and passes
 * the keyword to clickListener.onItemClick.
 */
public class KeywordItemBinding extends ViewDataBinding implements IndexClickListener.ItemClickCallback {

    public final LinearLayout mboundView0;
    public final TextView mboundView1;
    public final Switch mboundView2;
    public KeywordEntity mKeyword;
    public KeywordClickListener mClickListener;
    public KeywordPredicate mPredicate;
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x2 before any binding
     * runs.
     */
    public long mDirtyFlags = -1L;

    public KeywordItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private KeywordItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Switch) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Indices 1 and 2 are the sourceId values onItemClick tells apart: 1 for the row, anything
        // else for the switch.
        mCallback1 = new IndexClickListener(this, 1);
        mCallback2 = new IndexClickListener(this, 2);
        invalidateAll();
    }

    public static KeywordItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (KeywordItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.keyword_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public KeywordEntity getKeyword() {
        return mKeyword;
    }

    /**
     * Sets bit 0x1 only, so the next pass refreshes the term and the switch without reattaching
     * the click listeners.
     */
    public void setKeyword(KeywordEntity keyword) {
        this.mKeyword = keyword;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public KeywordClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(KeywordClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public KeywordPredicate getPredicate() {
        return mPredicate;
    }

    public void setPredicate(KeywordPredicate predicate) {
        this.mPredicate = predicate;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags inside one lock means a setter that runs during the pass
        // sets its bit again for the next pass instead of losing it.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        KeywordEntity keyword = mKeyword;
        // 0x1 is keyword, 0x2 the first full pass. The listeners are read when clicked.
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a fresh binding given a keyword has 0x2 | 0x1 = 0x3, so both blocks run; a
            // later setKeyword alone gives 0x1, which passes this test but not the 0x2 test below.
            // A null keyword clears the text and unchecks the switch.
            TextViewBindingAdapter.setText(this.mboundView1, keyword != null ? keyword.term : null);
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, keyword != null && keyword.enabled);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached once, on the first full pass, since both callbacks are final and never
            // change.
            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // A click before any keyword is set, or after it is cleared, does nothing.
        KeywordEntity keyword = mKeyword;
        if (keyword == null) {
            return;
        }
        // Any sourceId other than 1 is handled as the switch.
        if (sourceId == 1) {
            if (mPredicate != null) {
                mPredicate.matches(keyword);
            }
        } else {
            // The switch has already flipped, so its state is the keyword's new enabled value.
            keyword.enabled = this.mboundView2.isChecked();
            if (mClickListener != null) {
                mClickListener.onItemClick(keyword);
            }
        }
    }

    /**
     * No BR ids exist in this build; callers use the typed setters.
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
            // True from construction until the first executeBindings, and again after any
            // setKeyword or invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 alone already makes executeBindings rewrite
            // everything: the first test there includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
