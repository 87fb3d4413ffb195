/*
 * Abstract binding for an offer list item: a card holding an image, a title text and a text view
 * named priceView. It also holds the offer and the click listener, which an implementing class
 * reads when binding and when the card is clicked.
 */
package app.databinding2;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.offers.OffersAdapter;
import com.fenravan.rfdapilib.rfd.model.Offer;

public abstract class OfferItemBinding extends ViewDataBinding {

    public Offer offer;
    public OffersAdapter.OnOfferClickListener listener;
    public final android.widget.ImageView image;
    public final android.widget.TextView priceView;
    public final android.widget.TextView titleView;
    public final CardView card;

    public OfferItemBinding(Object _bindingComponent
            , View _root
            , int _localFieldCount
            , android.widget.ImageView image
            , android.widget.TextView priceView
            , android.widget.TextView titleView
            , CardView card) {
        super(_bindingComponent, _root, _localFieldCount);

        this.image = image;

        this.priceView = priceView;

        this.titleView = titleView;

        this.card = card;

    }

}
