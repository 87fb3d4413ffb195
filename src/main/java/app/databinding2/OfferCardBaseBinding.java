/*
 * Holds an offer card's title, image, subtitle and card views, plus the OfferCard view model that
 * OfferCardBinding reads when it binds.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.ui.cards.OfferCard;

public abstract class OfferCardBaseBinding extends ViewDataBinding {
    public final TextView title;
    public final ImageView image;
    public final TextView subtitle;
    public final CardView card;
    /**
     * Set through OfferCardBinding.setViewModel, which also marks it dirty.
     */
    public OfferCard viewModel;

    public OfferCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, ImageView image, TextView subtitle, CardView card) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.image = image;
        this.subtitle = subtitle;
        this.card = card;
    }
}
