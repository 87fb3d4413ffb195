package app.deal.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.offers.OffersAdapter;

import i.o.t;

import java.util.List;

import o.t.c.h_2;

/**
 * Only a non-empty list replaces the adapter's offers. An empty one is ignored, so the offers
 * shown before stay on screen.
 */
public final class OffersChangeObserver<T> implements t {
    public final OffersAdapter adapter;
    public final RecyclerView recyclerView;

    @Override
    public void c(Object value) {
        List offers = (List) value;
        h_2.a(offers, "offers");
        // The value must be a non-null List.
        if (true ^ offers.isEmpty()) {
            this.adapter.setOffers(offers);
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.h(0);
            }
        }
    }

    public OffersChangeObserver(OffersAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }
}
