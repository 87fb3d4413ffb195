/*
 * Handles a tap on a related deal. It logs an analytics event with the category of the deal
 * currently held, loads the tapped offer into the deal view model, and scrolls the detail screen
 * back to the top.
 */
package app.deal.detail;

import android.os.Bundle;
import android.view.View;

import com.fenravan.rfdapilib.rfd.model.Offer;

import app.analytics.AnalyticsTracker;
import app.databinding2.ForumScreenBaseBinding;
import app.offers.OffersAdapter;

import com.crashlytics.android.Crashlytics;

import kotlin.UninitializedPropertyAccessException;

public final class RelatedDealClickListener implements OffersAdapter.OnOfferClickListener {
    public final DealDetailFragment fragment;

    @Override
    public void onOfferClick(Offer offer) {
        if (offer != null) {
            AnalyticsTracker analytics = this.fragment.getAnalytics();
            Offer currentOffer = this.fragment.getDealViewModel().getOffer().getValue();
            // The category is read before loadDeal is called. With no current offer it is sent as
            // "0", and an id of 12 is sent as "12".
            int categoryId = currentOffer != null ? currentOffer.getCategoryId() : 0;
            Bundle bundle = new Bundle();
            bundle.putString("category_id", String.valueOf(categoryId));
            analytics.adapter.logEvent("Related_Deal_Click", bundle);
            this.fragment.getDealViewModel().loadDeal(0, "", offer);
            try {
                ForumScreenBaseBinding binding = this.fragment.binding;
                if (binding != null) {
                    binding.scrollView.fullScroll(View.FOCUS_UP);
                    return;
                }
                // If the view is not yet bound, this exception escapes, because the catch below
                // only handles index errors.
                throw new UninitializedPropertyAccessException("lateinit property binding has not been initialized");
            } catch (IndexOutOfBoundsException ex) {
                Crashlytics.logException(ex);
                return;
            }
        } else {
            throw new NullPointerException("offer");
        }
    }

    public RelatedDealClickListener(DealDetailFragment fragment) {
        this.fragment = fragment;
    }
}
