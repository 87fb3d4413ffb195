/*
 * Binds a deals grid screen: a root layout holding a progress wheel, a recycler view and an
 * included no-connection layout, driven by a PagedOffersViewModel. setViewModel and invalidateAll
 * record bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits, reads the view model's isInitializing LiveData to show or hide the wheel, and hands the
 * view model on to the included binding. Changes to that LiveData and to the included binding come
 * back through onFieldChange as more dirty bits.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PagedOffersViewModel;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.fenravan.rfd.R;

import ui.binding.ViewBindingAdapters;

public class DealsGridBindingImpl extends DealsTabBinding {

    /**
     * View slot 0 holds the no_connection include, and its binding lands in slot 2 of the
     * four-slot bindings array.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps the grid view's id to slot 3, so mapBindings finds that view by id.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Dirty bits: 1 means the LiveData changed, 2 the include changed, 4 the view model was set,
     * and 8 a full rebind was asked for. The -1 start value is replaced by 8 when the constructor
     * calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    static {
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[]{"no_connection"}, new int[]{2}, new int[]{R.layout.no_connection});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deals_grid, 3);
    }

    public DealsGridBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }

    private DealsGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 3 grid, 0 root layout, 1 progress wheel and 2 included binding; 2 is the
        // count of watched local fields.
        super(bindingComponent, root, 2,
                (androidx.recyclerview.widget.RecyclerView) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (com.pnikosis.materialishprogress.ProgressWheel) bindings[1],
                (NoConnectionBinding) bindings[2]
        );
        // Clears the binding tags these views carried from the layout, then setRootTag ties the
        // root view to this binding.
        this.dealsLayout.setTag(null);
        this.progressWheel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a setter that runs during the rest
            // of this method marks its bits again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsInitializing = null;
        PagedOffersViewModel viewModel = this.mViewModel;
        boolean viewModelIsInitializingGetValue = false;

        // 13 is bits 1, 4 and 8. Example: after setViewModel the bits are 4, and 4 & 13 is 4, so
        // the LiveData is fetched and read again.
        if ((dirtyFlags & 13) != 0) {

            if (viewModel != null) {
                viewModelIsInitializing = viewModel.isInitializing();
            }
            // Registers the current LiveData as local field 0, so a new value reaches
            // onFieldChange. Without a view model, null is registered.
            updateLiveDataRegistration(0, viewModelIsInitializing);

            if (viewModelIsInitializing != null) {
                // safeUnbox turns a null value into false, so the wheel is hidden while the
                // LiveData holds nothing.
                viewModelIsInitializingGetValue = ViewDataBinding.safeUnbox(viewModelIsInitializing.getValue());
            }
        }
        if ((dirtyFlags & 13) != 0) {
            ViewBindingAdapters.setVisible(this.progressWheel, viewModelIsInitializingGetValue);
        }
        // 12 is bits 4 and 8, so a LiveData change alone does not push the view model to the
        // include again.
        if ((dirtyFlags & 12) != 0) {
            this.noConnection.setViewModel(viewModel);
        }
        // The include's pending work runs on every pass, after this binding's own work.
        executeBindingsOn(noConnection);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noConnection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 28, the view model, is accepted. Any other id returns false and stores nothing.
        if (28 == variableId) {
            setViewModel((PagedOffersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PagedOffersViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so its LiveData is observed under that owner too.
        noConnection.setLifecycleOwner(lifecycleOwner);
    }

    // local field 0 is the isInitializing LiveData, 1 the included no_connection layout
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelIsInitializing(fieldId);
            case 1:
                return onChangeNoConnection(fieldId);
        }
        return false;
    }

    public final boolean onChangeNoConnection(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 2 has no branch in executeBindings, but it keeps hasPendingBindings
                    // true.
                    mDirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onViewModelIsInitializing(int fieldId) {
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
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is assigned rather than OR-ed in, because it alone already triggers both
            // branches of executeBindings.
            mDirtyFlags = 8;
        }
        noConnection.invalidateAll();
        requestRebind();
    }

}
