/*
 * A feed block, tied to a city, that loads flyers through a request and shows them in sorted
 * order. load hands a FlyersResponseHandler with this block as its listener to requestFeed, so the
 * results come back through onFlyersLoaded or onError. A non-empty list is sorted, stored and
 * reported as a success; an empty list or an error is reported as a failure. getItems may be
 * called only after a success.
 */
package app.feed.block;

import app.deals.api.DealsService;
import app.rfd.response.FlyersResponseHandler;
import app.dealer.CachedFlyersApi;
import app.dealer.FlyerComparator;
import app.home.ContentListener;

import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.model.Flyer;

import kotlin.UninitializedPropertyAccessException;
import kotlin.collections.CollectionsKt;

import java.util.Comparator;
import java.util.List;

public final class FlyerBlock extends CityBlock implements FlyersResponseHandler.FlyersListener {

    /**
     * Remains null until onFlyersLoaded receives a non-empty list, and getItems throws while it is
     * null.
     */
    public List<Flyer> flyers;

    public FlyerBlock(ContentBlock contentBlock,
                      int viewType,
                      ContentListener listener,
                      City city,
                      DealsService rfdApi) {
        super(contentBlock, viewType, listener, city, rfdApi);

        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (city == null) {
            throw new NullPointerException("city");
        }
        if (rfdApi == null) {
            throw new NullPointerException("rfdApi");
        }
    }

    @Override
    public void onFlyersLoaded(List<Flyer> flyers) {
        if (flyers == null) {
            throw new NullPointerException("flyers");
        }
        if (!flyers.isEmpty()) {
            if (CachedFlyersApi.Companion == null) {
                throw null;
            }
            // Keep the flyers sorted before showing them.
            this.flyers = CollectionsKt.sortedWith(flyers,
                    (Comparator) FlyerComparator.INSTANCE);
            succeed();
        } else {
            // An empty response counts as a failure, the same as an error, so the block never
            // succeeds with no items to show.
            fail();
        }
    }

    @Override
    public void onError(Exception e) {
        // The exception is not inspected; any error simply becomes a failure.
        fail();
    }

    @Override
    public List<Flyer> getItems() {
        List<Flyer> list = this.flyers;
        if (list != null) {
            return list;
        }
        throw new UninitializedPropertyAccessException("lateinit property flyers has not been initialized");
    }

    @Override
    public void load() {
        // A new handler is created on every call, each wrapping this block as its listener.
        this.requestFeed(new FlyersResponseHandler(this));
    }
}
