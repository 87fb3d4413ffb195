package app.feed.block;

import app.deals.api.DealsService;
import app.rfd.response.FlyersResponseHandler;
import app.dealer.CachedFlyersApi;
import app.dealer.FlyerComparator;
import app.home.ContentListener;

import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import o.t.c.h_2;

import java.util.Comparator;
import java.util.List;

/**
 * Block whose flyers are fetched for a city and kept in FlyerComparator order.
 */
public final class FlyerBlock extends CityBlock implements FlyersResponseHandler.FlyersListener {

    public List<Flyer> flyers;

    public FlyerBlock(ContentBlock contentBlock,
                      int viewType,
                      ContentListener listener,
                      City city,
                      DealsService rfdApi) {
        super(contentBlock, viewType, listener, city, rfdApi);

        if (contentBlock == null) {
            h_2.a("contentBlock");
            throw null;
        }
        if (listener == null) {
            h_2.a("listener");
            throw null;
        }
        if (city == null) {
            h_2.a("city");
            throw null;
        }
        if (rfdApi == null) {
            h_2.a("rfdApi");
            throw null;
        }
    }

    @Override
    public void onFlyersLoaded(List<Flyer> flyers) {
        if (flyers == null) {
            h_2.a("flyers");
            throw null;
        }
        // An empty response fails the block, so getItems is never reached with an empty list.
        if (!flyers.isEmpty()) {
            if (CachedFlyersApi.Companion == null) {
                throw null;
            }
            // Keep the flyers sorted before showing them.
            this.flyers = o.o.i_2.a((Iterable) flyers,
                    (Comparator) FlyerComparator.INSTANCE);
            succeed();
        } else {
            fail();
        }
    }

    @Override
    public void onFailure(Exception e) {
        fail();
    }

    @Override
    public List<Flyer> getItems() {
        List<Flyer> list = this.flyers;
        if (list != null) {
            return list;
        }
        h_2.b("flyers");
        throw null;
    }

    @Override
    public void load() {
        // The handler reports back through onFlyersLoaded or onFailure.
        this.requestFeed(new FlyersResponseHandler(this));
    }
}
