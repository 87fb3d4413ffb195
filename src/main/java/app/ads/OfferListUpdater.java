package app.ads;

import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.Collection;
import java.util.List;

public final class OfferListUpdater implements Runnable {
    public final OffersFragment.Callback owner;
    public final Boolean isChecked;

    public OfferListUpdater(final OffersFragment.Callback callback, final Boolean bool) {
        this.owner = callback;
        this.isChecked = bool;
    }

    @Override
    public final void run() {
        final OfferListAdapter adapter = OffersFragment.adapterOf(this.owner.fragment);
        // isChecked is unboxed here, so it must not be null.
        final boolean checked = this.isChecked;
        List list;
        // append loadingOffer when checked, drop it from the end otherwise
        if (checked && o.o.i_2.a(adapter.offers) != adapter.loadingOffer) {
            list = o.o.i_2.a((Collection) adapter.offers);
            list.add(adapter.loadingOffer);
        } else {
            // Nothing to do when the loading row is already last while checked, or absent while
            // unchecked. This keeps a second loading row from being added.
            if (checked || o.o.i_2.a(adapter.offers) != adapter.loadingOffer) {
                return;
            }
            final List<Offer> offers = adapter.offers;
            // Drops only the last element, which the check above proved is loadingOffer.
            list = offers.subList(0, offers.size() - 1);
        }
        adapter.setOffers(list);
    }
}
