package app.deal.detail;

import i.o.s;
import i.o.t;

import o.t.c.h_2;

/**
 * Publishes the result of comparing each state with EmptyState.INSTANCE into owner.liveData.
 */
public final class ExpandedStateObserver<T> implements t {
    public final DealsViewModel.OfferObserver owner;

    @Override
    public void c(Object value) {
        DealDetailBase state = (DealDetailBase) value;
        s liveData = this.owner.liveData;
        liveData.b(Boolean.valueOf(h_2.a(state, EmptyState.INSTANCE)));
    }

    public ExpandedStateObserver(DealsViewModel.OfferObserver owner) {
        this.owner = owner;
    }
}
