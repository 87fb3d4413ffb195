/*
 * Receives related-offer results and publishes them to the view model's offer list. Both error
 * callbacks publish an empty list. A non-empty result is filtered to drop any offer whose id
 * matches the offer the view model currently holds, so the shown deal is not listed among its own
 * related deals.
 */
package app.deal.detail;

import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;

import app.rfd.response.OffersHandler;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;


public final class MetaOffersCallback implements OffersHandler.OffersListener {
    public final DealsViewModel viewModel;

    @Override
    public void onError(Exception e) {
        this.viewModel.getOfferListLiveData().setValue(Collections.emptyList());
    }

    @Override
    public void onError() {
        this.viewModel.getOfferListLiveData().setValue(Collections.emptyList());
    }

    @Override
    public void onOffers(List<Offer> offers, Meta meta) {
        if (offers == null) {
            throw new NullPointerException("offers");
        }
        if (meta != null) {
            // An empty result leaves the list LiveData untouched, unlike the error paths.
            if (!offers.isEmpty()) {
                MutableLiveData<List<Offer>> offerListLiveData = this.viewModel.getOfferListLiveData();
                ArrayList<Offer> remaining = new ArrayList<>();
                Iterator<Offer> iterator = offers.iterator();
                while (iterator.hasNext()) {
                    Offer candidate = iterator.next();
                    // The current offer is read again for each candidate, and when it is null
                    // every candidate is kept. For example, ids 5, 7, 9 with current id 7 publish
                    // 5 and 9.
                    Offer current = this.viewModel.getOffer().getValue();
                    // leave out the offer that is currently shown
                    if (!(current != null && candidate.getOfferId() == current.getOfferId())) {
                        remaining.add(candidate);
                    }
                }
                offerListLiveData.setValue(remaining);
            }
        } else {
            throw new NullPointerException("meta");
        }
    }

    public MetaOffersCallback(DealsViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
