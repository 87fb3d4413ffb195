/*
 * Keeps the six views of one offer card and two writable fields, with the constructor storing the
 * view references it is given.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfdapilib.rfd.model.Offer;

import app.offers.OffersAdapter.OnOfferClickListener;

/**
 * Binding for one offer card. It declares no inflate and no setters, so offer and listener are
 * plain public fields.
 */
public abstract class OfferItemBinding2 extends ViewDataBinding {

  public final ImageView thumbnailImage;

  public final TextView expiryText;

  public final TextView titleText;

  public final CardView offerCard;

  public final TextView priceText;

  public final TextView savingsText;

  /**
   * Starts null until assigned from outside; this class never reads it.
   */
  public OnOfferClickListener listener;

  public Offer offer;

  /**
   * The card arrives as offerItem and is stored as offerCard; the other five views keep their
   * parameter names.
   */
  public OfferItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnailImage, TextView expiryText, TextView titleText, CardView offerItem,
      TextView priceText, TextView savingsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailImage = thumbnailImage;
    this.expiryText = expiryText;
    this.titleText = titleText;
    this.offerCard = offerItem;
    this.priceText = priceText;
    this.savingsText = savingsText;
  }
}
