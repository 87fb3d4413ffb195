/*
 * Holds the views of an offer detail card (title, image, date, description, badge and favorite
 * inside a card) and three bound variables: the offer, the card's width fraction and the click
 * listener that OfferDetailBinding calls.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfdapilib.rfd.model.Offer;

import app.offers.OffersAdapter;

public abstract class OfferDetailBaseBinding extends ViewDataBinding {
    public final TextView title;
    public final ImageView image;
    public final TextView date;
    public final TextView description;
    public final CardView card;
    public final TextView badge;
    public final TextView favorite;
    public Offer offer;
    /**
     * Passed to WidthBindingAdapter.setLayoutWidthCustom for the card on each width rebind.
     */
    public float widthFraction;
    public OffersAdapter.OnOfferClickListener actionListener;

    public OfferDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, ImageView image, TextView date, TextView description, CardView card, TextView badge, TextView favorite) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.image = image;
        this.date = date;
        this.description = description;
        this.card = card;
        this.badge = badge;
        this.favorite = favorite;
    }
}
