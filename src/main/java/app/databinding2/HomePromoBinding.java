/*
 * Abstract binding for the home promo layout that holds the promo button plus a Promo model and a
 * PromoListener handler, whose setters are left to subclasses; the static helpers inflate the
 * layout or bind an existing view through the default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.home.Promo;
import app.home.PromoListener;

import com.fenravan.rfd.R;

public abstract class HomePromoBinding extends ViewDataBinding {
    public Promo mViewModel;
    public PromoListener mHandler;
    public abstract void setViewModel(Promo ViewModel);
    public abstract void setHandler(PromoListener Handler);
    public final Button promoButton;
    public HomePromoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button promoButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.promoButton = promoButton;
    }
    /**
     * root and attachToRoot are passed through unchanged; with attachToRoot false, the caller adds
     * the view itself.
     */
    public static HomePromoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (HomePromoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.home_promo, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a view that is already inflated from home_promo instead of inflating a new one.
     */
    public static HomePromoBinding bind(View view) {
        return (HomePromoBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_promo);
    }
}
