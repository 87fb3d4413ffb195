/*
 * Declares the dealer-row binding inflated from store_item2. It owns the dealer and click-listener
 * fields and the name and logo views, while DealerItemBinding implements the setters that write
 * those fields and the executeBindings and onItemClick that read them.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.store.dealers.DealerListAdapter.DealerClickListener;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Dealer;

public abstract class StoreItemBinding2 extends ViewDataBinding {

    @Nullable
    public DealerClickListener viewModel;

    /**
     * Read both when the row is drawn and when it is clicked, so a click always reports whichever
     * dealer was set last.
     */
    @Nullable
    public Dealer dealer;

    @NonNull
    public static StoreItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<StoreItemBinding2>inflateInternal(inflater, R.layout.store_item2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public StoreItemBinding2(Object bindingComponent, View root, int localFieldCount, TextView name, ImageView logo) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = name;
        this.logoView = logo;
    }

    public abstract void setViewModel(@Nullable DealerClickListener model);

    public abstract void setDealer(@Nullable Dealer _dealer);

    @NonNull
    public final TextView nameView;

    @NonNull
    public final ImageView logoView;

}
