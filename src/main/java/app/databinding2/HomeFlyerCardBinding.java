/*
 * Declares the abstract binding for a home-screen flyer card. It holds the image view, three text
 * views, and the FlyerCard item that a subclass binds through setFlyerItem.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.cards.FlyerCard;
import com.fenravan.rfd.R;
import com.fenravan.rfd.views.ImageViewTopCrop;

public abstract class HomeFlyerCardBinding extends ViewDataBinding {
    public FlyerCard flyerItem;
    public final ImageViewTopCrop flyerImage;
    public final TextView priceText;
    public final TextView subtitleText;
    public final TextView titleText;

    public abstract void setFlyerItem(FlyerCard flyerCard);

    /**
     * The first TextView argument becomes titleText, the second becomes subtitleText and the third
     * becomes priceText.
     */
    public HomeFlyerCardBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView homeFlyerTitle, ImageViewTopCrop homeFlyerImage, TextView homeFlyerSubtitle, TextView homeFlyerPrice, CardView homeFlyerCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = homeFlyerTitle;
        this.flyerImage = homeFlyerImage;
        this.subtitleText = homeFlyerSubtitle;
        this.priceText = homeFlyerPrice;
    }

    /**
     * Inflates R.layout.home_flyer_card through the default binding component and casts the
     * result, so that layout must produce this binding type.
     */
    public static HomeFlyerCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (HomeFlyerCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.home_flyer_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
