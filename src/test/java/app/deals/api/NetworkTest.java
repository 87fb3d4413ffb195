/*
 * Calls the app's API clients, taken from the application's component, against the local server
 * started before each test, and checks what the listeners receive. It covers one dealer's offers
 * in pages, a flyer with its page products, a topics page with its authors in score order, and an
 * unknown offer surfacing as an ApiException with status 404. Every listener writes its outcome
 * into an AtomicReference. await idles the looper until that reference is set, so success and
 * error both end the wait.
 */
package app.deals.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.collection.SparseArrayCompat;

import app.api.error.ApiException;
import app.dealer.CachedFlyersApi;
import app.forums.listener.TopicsResponseHandler;
import app.forums2.ForumsApi;
import app.rfd.response.FlyerProductsResponseHandler;
import app.rfd.response.FlyerResponseHandler;
import app.rfd.response.OfferHandler;
import app.rfd.response.OffersHandler;

import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.forums.model.Pager;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.model.User;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.fenravan.rfdapilib.rfd.model.FlyerProduct;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's clients and handlers, as its AppComponent joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    /**
     * The offer repository from the application's component, fetched anew for each test instance.
     */
    private final CachedFlyersApi deals = app.appComponent.offerRepositoryProvider.get();

    @org.junit.Before
    public void startServer() {
        AppHost.server();
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Up to 500 rounds of 10 ms idling; it stops at the first non-null value, and the
        // assertion fails if none arrives.
        for (int i = 0; i < 500 && result.get() == null; i++) AppHost.idle(10);
        assertNotNull("no answer from the stand-in server", result.get());
        return result.get();
    }

    /**
     * Success stores {offers, meta}, the no-argument error stores {"io"}, and the other error
     * stores the exception, so a test can tell which callback ran by what sits at index 0.
     */
    private abstract static class Offers implements OffersHandler.OffersListener {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        @Override public void onOffers(List<Offer> offers, Meta meta) { got.set(new Object[] {offers, meta}); }
        @Override public void onError() { got.set(new Object[] {"io"}); }
        @Override public void onError(Exception error) { got.set(new Object[] {error}); }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offersOfOneDealerComeInPagesWithTheirDealer() throws Exception {
        Offers first = new Offers() {};
        // Dealer 101, page 1, five per page.
        deals.getOffers("Toronto", "ON", 101, 0, "", new int[0], "latest", 1, 5, null, first);
        Object[] page1 = await(first.got);
        List<Offer> offers = (List<Offer>) page1[0];
        assertEquals(5, offers.size());
        for (Offer offer : offers) {
            assertEquals(101, offer.getDealerId());
            assertNotNull(offer.getDealer());
        }
        // Eight offers in total, so page 2 at five per page must hold the remaining three.
        assertEquals(8, ((Meta) page1[1]).getTotalItems());
        Offers second = new Offers() {};
        deals.getOffers("Toronto", "ON", 101, 0, "", new int[0], "latest", 2, 5, null, second);
        assertEquals(3, ((List<Offer>) await(second.got)[0]).size());
    }

    @Test
    public void flyerComesWithItsPageProducts() throws Exception {
        AtomicReference<Object> flyer = new AtomicReference<>();
        // An error is stored in the same reference, so the wait ends and the cast to Flyer fails
        // instead of timing out.
        deals.getFlyer(801, new FlyerResponseHandler.FlyerListener() {
            @Override public void onFlyerLoaded(Flyer f) { flyer.set(f); }
            @Override public void onError(Exception error) { flyer.set(error); }
        });
        assertEquals(801, ((Flyer) await(flyer)).getFlyerId());
        AtomicReference<List<FlyerProduct>> products = new AtomicReference<>();
        deals.getFlyerProducts(801, 1, new FlyerProductsResponseHandler.FlyerProductsListener() {
            @Override public void onProductsLoaded(List<FlyerProduct> list, Meta meta) { products.set(list); }
            @Override public void onError(Exception error) { throw new AssertionError(error); }
        });
        List<FlyerProduct> page = await(products);
        assertFalse(page.isEmpty());
        // Every product on the requested page 1 reports flyer page 1.
        for (FlyerProduct p : page) assertEquals(1, p.getFlyerPage());
    }

    @Test
    public void topicsPageComesWithTheUsersOfItsAuthors() throws Exception {
        AtomicReference<Object[]> got = new AtomicReference<>();
        // The returned Pager and list show that this asks for page 2 at ten topics per page,
        // sorted by topic_score in descending order.
        app.appComponent.storeProvider.get().searchTopics(9, 2, 10, "topic_score", ForumsApi.SortDirection.DESCENDING,
                "normal", 0, 0, null, false, new TopicsResponseHandler.TopicsListener() {
                    @Override public void onTopicsLoaded(List<Topic> topics, SparseArrayCompat<User> users, Pager pager) {
                        got.set(new Object[] {topics, users, pager});
                    }
                    @Override public void onError() { got.set(new Object[] {"io"}); }
                    @Override public void onError(Exception error) { got.set(new Object[] {error}); }
                });
        Object[] r = await(got);
        @SuppressWarnings("unchecked") List<Topic> topics = (List<Topic>) r[0];
        @SuppressWarnings("unchecked") SparseArrayCompat<User> users = (SparseArrayCompat<User>) r[1];
        assertEquals(2, ((Pager) r[2]).getPage());
        assertEquals(10, topics.size());
        // Starting at Integer.MAX_VALUE lets the first score pass; each later up-minus-down score
        // must not exceed the one before, which proves the descending order.
        int lastScore = Integer.MAX_VALUE;
        for (Topic t : topics) {
            // Every topic's author must be present in the users map delivered with the page.
            assertNotNull(users.get(t.getAuthorId()));
            int score = t.getVotes().totalUp - t.getVotes().totalDown;
            assertTrue(score <= lastScore);
            lastScore = score;
        }
    }

    @Test
    public void unknownOfferIsAnApiExceptionWith404() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        deals.getOffer(999999, new OfferHandler.OfferListener() {
            @Override public void onOffer(Offer offer) { got.set(offer); }
            @Override public void onError() { got.set("io"); }
            @Override public void onError(Exception error) { got.set(error); }
        });
        Object error = await(got);
        assertTrue(String.valueOf(error), error instanceof ApiException);
        // The status code of the failed response is carried on the exception.
        assertEquals(404, ((ApiException) error).response.statusCode);
    }
}
