/*
 * Abstract binding for a store item in the home_store_item layout. It exposes a circular logo view
 * and holds the dealer, the click listener and a selected flag. Callers pass those three values
 * through the abstract setters. inflate builds the layout with the default component and returns
 * it cast to this type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.home.DealerAdapter;
import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import de.hdodenhof.circleimageview.CircleImageView;

public abstract class StoreItemBinding extends ViewDataBinding {

    public com.fenravan.rfdapilib.rfd.model.Dealer dealer;
    public DealerAdapter.DealerClickListener listener;
    /**
     * Starts as false, the Java default for a boolean field, until setSelected stores a value.
     */
    public boolean selected;
    public final de.hdodenhof.circleimageview.CircleImageView logo;

    public StoreItemBinding(Object _bindingComponent
            , View _root
            , int _localFieldCount
            , de.hdodenhof.circleimageview.CircleImageView logo) {
        super(_bindingComponent, _root, _localFieldCount);

        this.logo = logo;

    }

    public static StoreItemBinding inflate(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (StoreItemBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.home_store_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public abstract void setDealer(Dealer dealer);

    public abstract void setListener(DealerAdapter.DealerClickListener listener);

    public abstract void setSelected(boolean selected);

}
