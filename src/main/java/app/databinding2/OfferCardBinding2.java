/*
 * Abstract binding for an offer card layout that holds the title, logo, price and card views, plus
 * listener, offer and alpha variables kept as plain public fields with no setters of their own.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.offers.OffersAdapter;

import com.fenravan.rfdapilib.rfd.model.Offer;

public abstract class OfferCardBinding2 extends ViewDataBinding {
    public OffersAdapter.OnOfferClickListener listener;
    public Offer offer;
    public float alpha;
    public final TextView title;
    public final ImageView logo;
    public final TextView price;
    public final CardView card;
    /**
     * Constructor parameters land in fields with different names: offerTitle becomes title,
     * offerImage becomes logo, offerPrice becomes price and cardView becomes card.
     */
    public OfferCardBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView offerTitle
        , ImageView offerImage
        , TextView offerPrice
        , CardView cardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = offerTitle;
        this.logo = offerImage;
        this.price = offerPrice;
        this.card = cardView;
    }
}
