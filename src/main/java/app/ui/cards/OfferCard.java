/*
 * Card for one offer whose click notifies listeners, then launches a DealRoute built from the
 * offer.
 */
package app.ui.cards;

import android.view.View;

import com.fenravan.rfdapilib.rfd.model.Offer;

import app.deeplink2.DealRoute;

public class OfferCard extends ClickBroadcaster {
	public boolean selected = false;
	public Offer offer;
	public String category, source;

	public OfferCard(Offer offer, String category, String source) {
		this.offer = offer;
		// A null category or source becomes an empty string, so neither is null when passed to
		// DealRoute.
		this.category = category == null ? "" : category;
		this.source = source == null ? "" : source;
	}

	public String getTitle() {
		return offer.resolveDealerName();
	}

	@Override
	public void dispatchClick(View view) {
		super.dispatchClick(view);
		new DealRoute(0, "", offer, category, source).launch(view.getContext());
	}
}
