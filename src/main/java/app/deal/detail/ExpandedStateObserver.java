/*
 * Maps each detail state to the owner's favorites flag: true when the state equals
 * EmptyState.INSTANCE, false otherwise, including for a null state. LiveData.setValue must run on
 * the main thread.
 */
package app.deal.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;

/**
 * Publishes the result of comparing each state with EmptyState.INSTANCE into owner.favorites.
 */
public final class ExpandedStateObserver implements Observer<DealDetailBase> {
    public final OfferObserver owner;

    @Override
    public void onChanged(DealDetailBase state) {
        MutableLiveData<Boolean> liveData = this.owner.getFavorites();
        liveData.setValue(Boolean.valueOf(Objects.equals(state, EmptyState.INSTANCE)));
    }

    public ExpandedStateObserver(OfferObserver owner) {
        this.owner = owner;
    }
}
