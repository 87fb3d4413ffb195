/*
 * RecyclerView holder for a content item binding. It also acts as an offer click listener, and
 * each callback binds the given card into the row.
 */
package app.ui.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.OfferListAdapter;
import app.databinding2.ContentUriItemBinding;
import app.ui.cards.OfferCard;

public class ListingHolder extends RecyclerView.ViewHolder implements OfferListAdapter.OnOfferClickListener {

  public final ContentUriItemBinding item;

  public ListingHolder(ContentUriItemBinding item) {
    super(item.getRoot());
    this.item = item;
  }

  @Override
  public void onOfferClick(OfferCard offerCard) {
    item.setItem(offerCard);
    // Applies the binding at once so the row reflects the new card before its next layout.
    item.executePendingBindings();
  }
}
