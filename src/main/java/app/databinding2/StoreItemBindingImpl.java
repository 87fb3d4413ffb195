/*
 * Binds one dealer to a store item: a logo, a name text and a button that shows only while the
 * item is selected. setSelected, setDealer and setListener store their value, set a dirty bit and
 * ask for a rebind, and executeBindings turns the bits into view writes. Each of the three
 * clickable views calls onItemClick with its own id, which decides what to tell the listener. The
 * listener and dealer are read at click time, so a listener change alone writes no view.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.home.DealerAdapter;
import app.ui.click.IndexClickListener;
import app.util.JsonTypes;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import de.hdodenhof.circleimageview.CircleImageView;

import ui.binding.ViewBindingAdapters;

public class StoreItemBindingImpl extends StoreItemBinding implements IndexClickListener.ItemClickCallback {

    /**
     * Bits: 1 selected, 2 listener, 4 dealer, 8 full rebind.
     */
    public long mDirtyFlags = -1L;
    /**
     * Slot 0, the root layout.
     */
    public final ConstraintLayout mboundView0;
    /**
     * Slot 2, the text view showing the dealer's name.
     */
    public final TextView mboundView1;
    /**
     * Slot 3, a button shown only while selected.
     */
    public final Button storeName;
    /**
     * Ids 3, 2 and 1 are attached to the button, the name text and the logo.
     */
    public final android.view.View.OnClickListener mCallback5;
    public final View.OnClickListener mCallback4;
    public final View.OnClickListener mCallback3;

    public StoreItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, all found by tag: 0 root, 1 logo, 2 name text and 3 button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private StoreItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
        );
        this.logo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.storeName = (android.widget.Button) bindings[3];
        this.storeName.setTag(null);
        setRootTag(root);
        mCallback5 = new IndexClickListener(this, 3);
        mCallback4 = new IndexClickListener(this, 2);
        mCallback3 = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = this.selected;
        java.lang.String dealerNameEn = null;
        boolean dealerNameEnIsEmpty = false;
        Dealer dealer = this.dealer;

        // 12 is bits 4 and 8. Example: setDealer with the name "Store A" leaves bit 4. isEmpty
        // gives false, so after negation the text view is shown with "Store A".
        if ((dirtyFlags & 12) != 0) {

            if (dealer != null) {
                dealerNameEn = dealer.getNameEn();
            }

            // Example: the name "" makes isEmpty true, negated to false, so the text view is
            // hidden. A null dealer leaves the name null and isEmpty false, negated to true, so
            // the view shows with null text.
            if (dealerNameEn != null) {
                dealerNameEnIsEmpty = dealerNameEn.isEmpty();
            }
            // from here on true when the name is missing or not empty
            dealerNameEnIsEmpty = !dealerNameEnIsEmpty;
        }

        if ((dirtyFlags & 8) != 0) {
            // Only the first pass attaches the three click listeners.
            this.logo.setOnClickListener(mCallback3);
            this.mboundView1.setOnClickListener(mCallback4);
            this.storeName.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 12) != 0) {
            // The content description is set only when the build SDK is at least 4. The other
            // calls always run.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.logo.setContentDescription(dealerNameEn);
            }

            // The logo is still loaded when the dealer is null.
            JsonTypes.loadImage(this.logo, dealer);
            TextViewBindingAdapter.setText(this.mboundView1, dealerNameEn);
            ViewBindingAdapters.setVisible(this.mboundView1, dealerNameEnIsEmpty);
        }
        // 9 is bits 1 and 8, so the button follows selected after a setSelected call or a full
        // rebind.
        if ((dirtyFlags & 9) != 0) {
            ViewBindingAdapters.setVisible(this.storeName, selected);
        }
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            // A button click calls onClick without any dealer.
            case 3: {
                app.home.DealerAdapter.DealerClickListener viewModel2 = this.listener;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel2.onClick();
                }
                break;
            }
            // Cases 2 and 1, the name text and the logo, both pass the current dealer to
            // onDealerClick. In every case a null listener makes the click do nothing.
            case 2: {
                app.home.DealerAdapter.DealerClickListener viewModel1 = this.listener;
                Dealer dealer1 = this.dealer;
                boolean viewModelJavaLangObjectNull1 = false;
                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {
                    viewModel1.onDealerClick(dealer1);
                }
                break;
            }
            case 1: {
                app.home.DealerAdapter.DealerClickListener viewModel = this.listener;
                Dealer dealer2 = this.dealer;
                boolean viewModelJavaLangObjectNull2 = false;
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {
                    viewModel.onDealerClick(dealer2);
                }
                break;
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Property id 10 matches the id that setVariable accepts for selected.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setListener(DealerAdapter.DealerClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            // Bit 2 is not tested in executeBindings.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            // Unboxes a Boolean, so a null value throws NullPointerException.
            setSelected((boolean) variable);
        } else if (3 == variableId) {
            setListener((DealerAdapter.DealerClickListener) variable);
        } else if (5 == variableId) {
            setDealer((Dealer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone reaches every branch, because 12, 8 and 9 all include it.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

}
