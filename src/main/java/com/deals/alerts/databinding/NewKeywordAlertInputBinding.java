/*
 * Binds the keyword dialog's input. executeBindings pushes keyword.term into the EditText and the
 * view model's error message into the TextView, and on the first pass it attaches a text watcher
 * whose listener writes each edit back into keyword.term. Setters mark bits in mDirtyFlags and
 * request a rebind. The error message is a LiveData held in registration slot 0, and its changes
 * come back through onFieldChange as bit 0x1.
 */
package com.deals.alerts.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.alerts.ui.AlertsViewModel;
import app.keyword.entity.KeywordEntity;

/**
 * Binding for the new_keyword_alert_input layout: the keyword dialog's term field, written back
 * to keyword.term as the user types, and the view model's error message under it.
 */
public class NewKeywordAlertInputBinding extends ViewDataBinding {

    public final LinearLayout mboundView0;
    public final EditText mboundView1;
    public final TextView mboundView2;
    public KeywordEntity mKeyword;
    public AlertsViewModel mViewModel;
    public long mDirtyFlags = -1L;

    /**
     * Copies the field's text into keyword.term on every change.
     */
    public final InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            KeywordEntity keyword = mKeyword;
            if (keyword != null) {
                keyword.term = TextViewBindingAdapter.getTextString(mboundView1);
            }
        }
    };

    public NewKeywordAlertInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private NewKeywordAlertInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves the single observable slot that the error message LiveData is registered in.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public KeywordEntity getKeyword() {
        return mKeyword;
    }

    public void setKeyword(KeywordEntity keyword) {
        this.mKeyword = keyword;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public AlertsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(AlertsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
        KeywordEntity keyword = mKeyword;
        AlertsViewModel viewModel = mViewModel;
        // 0x1 is viewModel.errorMessage, 0x2 keyword, 0x4 viewModel, 0x8 the first full pass.
        if ((dirtyFlags & 0xAL) != 0) {
            // 0xA is 0x8 | 0x2, so the term is pushed only on the first pass or after a new
            // keyword. An error-message change sets only 0x1, so it never resets the text the user
            // is typing.
            TextViewBindingAdapter.setText(this.mboundView1, keyword != null ? keyword.term : null);
        }
        if ((dirtyFlags & 0xDL) != 0) {
            // 0xD is 0x8 | 0x4 | 0x1. With no view model the slot is registered with null and the
            // error text is cleared.
            LiveData<String> errorMessage = viewModel != null ? viewModel.getErrorMessage() : null;
            // Slot 0 follows the current view model's error message while a lifecycle owner is set.
            updateLiveDataRegistration(0, errorMessage);
            TextViewBindingAdapter.setText(this.mboundView2, errorMessage != null ? errorMessage.getValue() : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only on the first pass; the watcher stays attached and its listener reads mKeyword
            // on each change, so a new keyword needs no new watcher.
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, mboundView1androidTextAttrChanged);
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
        // Slot 0 is the only registration, so this method handles no other id.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Returning true tells ViewDataBinding the change needs a rebind, and that pass reads the
        // new message through the 0xD block.
        return true;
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
