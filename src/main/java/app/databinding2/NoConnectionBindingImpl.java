/*
 * Shows or hides the no-connection container from a loading LiveData on a DealsLoadable model, and
 * turns retry button taps into a refresh call on that model. Bit 0x1 marks a change in that
 * LiveData, 0x2 a new model and 0x4 invalidateAll. executeBindings takes and clears these bits
 * under the lock, re-registers slot 0, sets the visibility, and attaches the retry listener only
 * on the invalidate pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.deals.DealsLoadable;
import app.ui.click.IndexClickListener;

import ui.binding.ViewBindingAdapters;

import com.fenravan.rfd.R;

public class NoConnectionBindingImpl extends NoConnectionBinding implements IndexClickListener.ItemClickCallback {

    /**
     * The image and text carry ids but no expressions, so they take binding slots 2 and 3 for the
     * superclass fields.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cloud_image, 2);
        sViewsWithIds.put(R.id.no_connection_text, 3);
    }
    public final View.OnClickListener mCallback4;
    // dirty flag
    public long mDirtyFlags = -1L;

    public NoConnectionBindingImpl(DataBindingComponent ba, View root) {
        // Four binding slots, indexes 0 to 3, with no included layouts.
        this(ba, root, mapBindings(ba, root, 4, null, sViewsWithIds));
    }
    private NoConnectionBindingImpl(DataBindingComponent ba, View root, Object[] bindings) {
        // 1 is the LiveData slot count; slot 0 is the model's loading LiveData.
        super(ba, root, 1
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
            , (Button) bindings[1]
            , (TextView) bindings[3]
            );
        this.container.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DealsLoadable viewModel = mViewModel;
        boolean viewModelLoading = false;
        // 0x7 covers all three bits, so visibility is redone after a LiveData change, a new model
        // or invalidateAll. Example: a new model alone sets 0x2, which passes this mask but not
        // the 0x4 listener check.
        long loadingDirtyFlags = dirtyFlags & 0x7L;

        if (loadingDirtyFlags != 0) {
                Boolean viewModelLoading2 = null;
                LiveData<Boolean> viewModelLoading1;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading1 = viewModel.getLoading();
                } else {
                    viewModelLoading1 = null;
                }
                updateLiveDataRegistration(0, viewModelLoading1);

                // read safeUnbox(viewModel.loading.getValue())
                viewModelLoading = ViewDataBinding.safeUnbox(viewModelLoading1 != null ? viewModelLoading1.getValue() : viewModelLoading2);
        }
        if (loadingDirtyFlags != 0) {
            ViewBindingAdapters.setVisible(this.container, viewModelLoading);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener object never changes, so it is attached only on the invalidate pass.
            this.retryButton.setOnClickListener(mCallback4);
        }
    }
    /**
     * Reads the model at tap time; a tap before any model is set does nothing.
     */
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // viewModel
        DealsLoadable viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.refresh();
        }
    }
    /**
     * Only variable id 27 is accepted; any other id returns false and leaves the model unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet;
            if (27 == variableId) {
                setViewModel((DealsLoadable) variable);
                variableSet = true;
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the field before marking 0x2, so the next pass reads the new model and moves slot 0
     * to its LiveData.
     */
    @Override
    public void setViewModel(DealsLoadable ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * There is no child binding here, so only this binding's own flags decide.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * 0x4 lies inside the 0x7 mask, so this single bit is enough both to redo the visibility and
     * to attach the listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Only slot 0 exists; any other index returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel(fieldId);
    }
    /**
     * Only fieldId 0, the whole-value change of the LiveData, sets bit 0x1 and returns true so a
     * rebind is requested.
     */
    public final boolean onChangeViewModel(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
        return false;
    }
}
