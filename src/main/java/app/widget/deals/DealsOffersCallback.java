/*
 * Receives offer results for the deals widget factory. On success it stores the offers as
 * featuredOffers and then calls loadOffers. Both error variants skip storing and just call
 * loadOffers, so the factory keeps whatever featuredOffers it already held.
 */
package app.widget.deals;

import com.fenravan.rfd.widgets.deals.DealsAppWidgetService;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;

import app.rfd.response.OffersHandler;

import java.util.List;

public class DealsOffersCallback implements OffersHandler.OffersListener {
    public final DealsAppWidgetService.DealsViewsFactory widget;

    public DealsOffersCallback(DealsAppWidgetService.DealsViewsFactory widget) {
        this.widget = widget;
    }

    @Override
    public void onOffers(List<Offer> offers, Meta info) {
        this.widget.featuredOffers = offers;
        DealsAppWidgetService.DealsViewsFactory.loadOffers(this.widget);
    }

    @Override
    public void onError(Exception e) {
        DealsAppWidgetService.DealsViewsFactory.loadOffers(this.widget);
    }

    @Override
    public void onError() {
        DealsAppWidgetService.DealsViewsFactory.loadOffers(this.widget);
    }
}
