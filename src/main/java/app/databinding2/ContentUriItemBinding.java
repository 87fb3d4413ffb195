/*
 * Holds the views of one offer card and the OfferCard it shows; a subclass fills the views from
 * the item. Callers get an instance through inflate rather than by constructing it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

import app.ui.cards.OfferCard;

/**
 * Base binding for deal_dam_card, the card ContentUriAdapter shows for each offer: its picture,
 * store and short title, driven by an OfferCard. DealDamCardBinding is the implementation.
 */
public abstract class ContentUriItemBinding extends ViewDataBinding {
    public final CardView card;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    /**
     * The subclass reads this when it rebinds; change it through setItem so that a rebind is
     * scheduled.
     */
    public OfferCard mItem;

    public ContentUriItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView card, ImageView image, TextView title, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setItem(OfferCard item);

    /**
     * Inflates deal_dam_card with the default data binding component; the cast relies on that
     * layout mapping to a subclass of this type.
     */
    public static ContentUriItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ContentUriItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.deal_dam_card, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
