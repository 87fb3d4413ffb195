/*
 * Declares the binding for the deal card layout, holding final references to the card, its
 * selection marker, badge label, image and two title views, plus the OfferCard currently bound.
 * Instances come from inflate, which has the data binding library inflate R.layout.deal_card and
 * casts the result. DealCardBindingImpl supplies setDealCardItem and the work of copying the item
 * into the views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenravan.rfd.R;

import app.ui.cards.OfferCard;

public abstract class DealCardBindingBase extends ViewDataBinding {
  public final androidx.cardview.widget.CardView cardView;

  public final TextView selectedMarkerView;

  public final TextView badgeLabelView;

  public final ImageView imageView;

  public final TextView titleView;

  public final TextView shortTitleView;

  /**
   * Written only through setDealCardItem and read by executeBindings when the views are refreshed.
   */
  public OfferCard mDealCardItem;

  public DealCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView cardView, TextView selectedMarkerView,
      TextView badgeLabelView, ImageView imageView, TextView titleView, TextView shortTitleView,
      androidx.constraintlayout.widget.ConstraintLayout relativeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.selectedMarkerView = selectedMarkerView;
    this.badgeLabelView = badgeLabelView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.shortTitleView = shortTitleView;
  }

  public abstract void setDealCardItem(OfferCard dealCardItem);

  /**
   * attachToParent is passed through, so with true the inflated card is added to parent
   * immediately.
   */
  public static DealCardBindingBase inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return (DealCardBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.deal_card, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
