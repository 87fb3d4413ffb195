/*
 * RecyclerView holder for a deal card binding. It also acts as an offer click listener, and each
 * callback binds the given card into the row's layout.
 */
package app.ui.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.OfferListAdapter;
import app.databinding2.DealCardBindingBase;
import app.ui.cards.OfferCard;

public class DealHolder extends RecyclerView.ViewHolder implements OfferListAdapter.OnOfferClickListener {

  public final DealCardBindingBase item;

  public DealHolder(DealCardBindingBase item) {
    super(item.getRoot());
    this.item = item;
  }

  @Override
  public void onOfferClick(OfferCard offerCard) {
    item.setDealCardItem(offerCard);
    // Runs the pending binding now instead of on the next frame, so the row shows the new card
    // before it is next measured or drawn.
    item.executePendingBindings();
  }
}
