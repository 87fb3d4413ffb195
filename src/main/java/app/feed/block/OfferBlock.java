/*
 * A feed block, tied to a city, that loads offers through a request. load hands an OffersHandler
 * with this block as its listener to requestFeed, so the results come back through onOffers or one
 * of the two onError methods. A non-empty list is stored as it is and reported as a success; an
 * empty list or either kind of error is reported as a failure.
 */
package app.feed.block;

import app.deals.api.DealsService;
import app.rfd.response.OffersHandler;
import app.home.ContentListener;

import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;

import kotlin.UninitializedPropertyAccessException;

import java.util.List;

public final class OfferBlock extends CityBlock implements OffersHandler.OffersListener {

    /**
     * Stays null until onOffers receives a non-empty list; getItems throws until then.
     */
    public List<Offer> offers;

    public OfferBlock(ContentBlock contentBlock,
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
    public void onOffers(List<Offer> offers, Meta meta) {
        if (offers == null) {
            throw new NullPointerException("offers");
        }
        if (meta == null) {
            throw new NullPointerException("meta");
        }
        // Unlike FlyerBlock, the list is stored in the order received, with no sorting and no
        // copy.
        if (!offers.isEmpty()) {
            this.offers = offers;
            succeed();
        } else {
            fail();
        }
    }

    /**
     * Both onError overloads lead to the same failure, with or without an exception.
     */
    @Override
    public void onError() {
        fail();
    }

    @Override
    public void onError(Exception e) {
        fail();
    }

    @Override
    public List<Offer> getItems() {
        List<Offer> list = this.offers;
        if (list != null) {
            return list;
        }
        throw new UninitializedPropertyAccessException("lateinit property offers has not been initialized");
    }

    @Override
    public void load() {
        // A new handler is created on each call; the outcome arrives later through the listener
        // methods.
        requestFeed(new OffersHandler(this));
    }
}
