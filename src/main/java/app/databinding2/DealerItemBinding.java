/*
 * Binds one dealer row: the root ConstraintLayout, name TextView and logo ImageView are looked up
 * once, filled from the Dealer held in StoreItemBinding2, and the root is made clickable. Each
 * setter records its input as a bit in dirtyFlags (0x1 view model, 0x2 dealer; invalidateAll uses
 * 0x4) and requests a rebind. executeBindings later takes the flags under the lock and redraws
 * only the views those bits reach. A click on the root reaches onItemClick through mClickListener,
 * which hands the current dealer to the current DealerClickListener.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.store.dealers.DealerListAdapter.DealerClickListener;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;

public class DealerItemBinding extends StoreItemBinding2 implements IndexClickListener.ItemClickCallback {

    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces it with 0x4 before any
     * binding runs.
     */
    public long dirtyFlags = -1;

    public final ConstraintLayout rootLayout;

    public DealerItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped: 0 is the root layout, 1 the name and 2 the logo, with no
        // included layouts and no id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    // the layout's views are mapped once and handed over as an array
    private DealerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.logoView.setTag(null);
        setRootTag(root);
        // Built with this binding as its callback and index 1; onItemClick takes no account of the
        // index.
        mClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs while views are being
        // updated sets a bit that survives for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Dealer dealer = this.dealer;
        String dealerNameEn = null;

        // Example: after setDealer the flags are 0x2. Since 0x2 & 0x6 is nonzero, the name and
        // logo are redrawn, and since 0x2 & 0x4 is zero, the click listener is not set again. A
        // view-model change alone (0x1) redraws nothing, because the model is only read at click
        // time.
        if ((dirtyFlags & 0x6) != 0
                && dealer != null) {
            dealerNameEn = dealer.getNameEn();
        }
        if ((dirtyFlags & 0x4) != 0) {
            this.rootLayout.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x6) != 0) {
            TextViewBindingAdapter.setText(this.nameView, dealerNameEn);
            JsonTypes.loadImage(this.logoView, dealer);
        }
    }

    public final View.OnClickListener mClickListener;

    @Override
    public final void onItemClick(int index, View view) {
        boolean viewModelNotNull = false;

        DealerClickListener viewModel = this.viewModel;
        Dealer dealer = this.dealer;

        // Both fields are read when the click happens: with no model set the click does nothing,
        // and a click before setDealer hands on null.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            viewModel.onClick(dealer);
        }
    }

    @Override
    public void setDealer(@Nullable Dealer _dealer) {
        this.dealer = _dealer;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable DealerClickListener viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 3 :
                setViewModel((DealerClickListener) variable);
                return true;
            case 5 :
                setDealer((Dealer) variable);
                return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

}
