package app.deal.detail;

import com.fenravan.rfdapilib.rfd.model.Offer;

import i.o.q_2;
import i.o.s;
import i.o.t;

/**
 * Publishes false when there is no offer or no startsAt. Otherwise it publishes
 * startsAt.b(r.a.a.d.l()), worked out again on each emission.
 */
public final class OfferFlagObserver<T> implements t {
    public final q_2 liveData;

    @Override
    public void c(Object value) {
        Offer offer = (Offer) value;
        s target = this.liveData;
        r.a.a.d startsAt;
        boolean flag;
        if (offer != null && (startsAt = offer.startsAt) != null) {
            flag = startsAt.b(r.a.a.d.l());
        } else {
            flag = false;
        }
        target.b(Boolean.valueOf(flag));
    }

    public OfferFlagObserver(q_2 liveData) {
        this.liveData = liveData;
    }
}
