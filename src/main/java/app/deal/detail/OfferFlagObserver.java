package app.deal.detail;

import com.fenravan.rfdapilib.rfd.model.Offer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import org.threeten.bp.Instant;

/**
 * Publishes false when there is no offer or no startsAt. Otherwise it publishes
 * startsAt.isBefore(Instant.now()), worked out again on each emission.
 */
public final class OfferFlagObserver implements Observer<Offer> {
    public final MediatorLiveData<Boolean> liveData;

    @Override
    public void onChanged(Offer offer) {
        MediatorLiveData<Boolean> target = this.liveData;
        Instant startsAt;
        boolean flag;
        if (offer != null && (startsAt = offer.getStartsAt()) != null) {
            flag = startsAt.isBefore(Instant.now());
        } else {
            flag = false;
        }
        target.setValue(Boolean.valueOf(flag));
    }

    public OfferFlagObserver(MediatorLiveData<Boolean> liveData) {
        this.liveData = liveData;
    }
}
