/*
 * Pushes each non-empty offer list into the adapter and scrolls back to the first item. An empty
 * list, such as the one MetaOffersCallback publishes on errors, leaves the offers already shown in
 * place.
 */
package app.deal.detail;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;

import app.offers.OffersAdapter;

import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.List;
import java.util.Objects;

public final class OffersChangeObserver implements Observer<List<Offer>> {
    public final OffersAdapter adapter;
    public final RecyclerView recyclerView;

    @Override
    public void onChanged(List<Offer> offers) {
        Objects.requireNonNull(offers, "offers");
        if (true ^ offers.isEmpty()) {
            this.adapter.setOffers(offers);
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            // With no layout manager attached, the adapter is updated but no scroll happens.
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
        }
    }

    public OffersChangeObserver(OffersAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }
}
