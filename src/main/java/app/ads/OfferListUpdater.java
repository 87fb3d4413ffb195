/*
 * Runnable that shows or hides the trailing loading placeholder in the offers adapter, based on
 * the Boolean given at construction. When run it compares the adapter's last offer with its
 * loading offer by reference, and it calls updateOffers only when the list has to change.
 */
package app.ads;

import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OfferListUpdater implements Runnable {
    public final OffersFragment owner;
    public final Boolean isChecked;

    public OfferListUpdater(final OffersFragment fragment, final Boolean bool) {
        this.owner = fragment;
        this.isChecked = bool;
    }

    @Override
    public final void run() {
        final OfferListAdapter adapter = this.owner.getOffersAdapter();
        // Unboxing throws NullPointerException if the constructor received a null Boolean.
        final boolean checked = this.isChecked;
        List<Offer> list;
        // append loadingOffer when checked, drop it from the end otherwise
        if (checked && CollectionsKt.lastOrNull(adapter.getOffers()) != adapter.getLoadingOffer()) {
            list = CollectionsKt.toMutableList((Collection<Offer>) adapter.getOffers());
            list.add(adapter.getLoadingOffer());
        } else {
            // Returns with the list unchanged when checked with the placeholder already last, or
            // unchecked with no placeholder last.
            if (checked || CollectionsKt.lastOrNull(adapter.getOffers()) != adapter.getLoadingOffer()) {
                return;
            }
            final List<Offer> offers = adapter.getOffers();
            // subList is a view over the adapter's current list; [a, b, loading] yields [a, b].
            list = offers.subList(0, offers.size() - 1);
        }
        adapter.updateOffers(list);
    }
}
