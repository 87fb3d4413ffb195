/*
 * Drives the deals screens inside the running app, started from its launcher intent. It covers the
 * drawer's deals tabs with paging and an ad slot, the holiday tab, and standalone deal and flyer
 * lists opened through deep-link intents. It also covers recovery from a lost first page, a
 * template the server rejects, and FilterDecorator's expiry rule against a proxy service. Grids
 * are found by their "cat-" tags and read back as offer ids through OfferListAdapter. The ad slot
 * shows up among those ids as -2. open fills a launcher's intent, launches it, and then creates
 * the recorded activity.
 */
package app.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.ContentUriAdapter;
import app.ads.OfferListAdapter;
import app.deals.api.DealsService;
import app.dealer.FilterDecorator;
import app.deeplink2.DealsIntent;
import app.deeplink2.FlyersIntent;
import app.deeplink2.IntentLauncher;
import app.deeplink2.StandaloneContentIntent;
import app.prefs.AppPrefs;
import app.rfd.response.OffersHandler;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.home.StandaloneContentActivity;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

/** The deals tabs from the drawer, the holiday tab, the standalone deal and flyer lists, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    /**
     * A URI template for the standalone deals list; its brace section names the query parameters
     * filled in at request time.
     */
    private static final String DAM_DEALS = "/offers?offer_type=dam_deals&sort_type=latest{&city,province,page,per_page}";

    private MainActivity start() throws Exception {
        // Saving the loaded city back marks a city as chosen, so the first-run city picker does
        // not interrupt the launch.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        // Allows up to 20 seconds for the launch to pass through to MainActivity.
        return (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms idling, about five seconds; the assertion turns a timeout into
        // a clear failure instead of a later null dereference.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) AppHost.idle(10);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static RecyclerView grid(Activity screen, String category) {
        // Each grid is tagged "cat-" plus its category, for example "cat-0" for All, "cat-holiday"
        // and "cat-standalone".
        return screen.getWindow().getDecorView().findViewWithTag("cat-" + category);
    }

    private static List<Integer> ids(RecyclerView grid) {
        List<Integer> ids = new ArrayList<>();
        // While the ad slot is present, it appears among the adapter's offers with id -2, so the
        // returned list includes it.
        for (Offer offer : ((OfferListAdapter) grid.getAdapter()).getOffers()) ids.add(offer.getOfferId());
        return ids;
    }

    private static Activity open(FragmentActivity from, IntentLauncher launcher, String template, String title) throws Exception {
        // The opened screen reads these two extras for what to load and what title to show.
        launcher.intent.putExtra("content_uri_template", template).putExtra("title", title);
        launcher.launch(from);
        // Robolectric only records the startActivity call; AppHost.start builds and runs the
        // activity from that recorded intent.
        return AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void drawerDealsShowsTabsAndAPagedGridWithAnAdAfterFourRows() throws Exception {
        MainActivity main = start();
        // Calls the drawer's selection handler directly with the deals menu item, as a tap on it
        // would.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.drawer_deals));
        // Waits until the All grid exists and has at least one item.
        waitFor(() -> grid(main, "0") != null && grid(main, "0").getAdapter().getItemCount() > 0);

        // All, the holiday tab titled from the stored settings, then the 14 top-level categories.
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(16, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("Holiday Gift Deals", tabs.getTabAt(1).getText().toString());
        assertEquals("Apparel", tabs.getTabAt(2).getText().toString());
        assertEquals("Deals", main.getSupportActionBar().getTitle().toString());

        // The first page: the 15 newest editorial deals, with the ad cell after four one-column rows.
        RecyclerView all = grid(main, "0");
        OfferListAdapter adapter = (OfferListAdapter) all.getAdapter();
        // 16 items are the 15 offers of page 1 plus the ad cell.
        assertEquals(16, adapter.getItemCount());
        // View type 2 at position 4 is the ad cell, placed after the four one-column rows at
        // positions 0 to 3.
        assertEquals(2, adapter.getItemViewType(4));
        assertEquals(70036, (int) ids(all).get(0));
        // A card shows the store and the short title.
        assertTrue(AppHost.visibleText(main).contains("Mirrorless camera\nMaple Electronics\n"));

        // Once the ad cell comes into view and no ad fills it, the slot is taken out.
        all.scrollToPosition(4);
        // Once the unfilled slot is removed, the -2 entry is gone and the count drops from 16 to
        // 15.
        waitFor(() -> !ids(all).contains(-2));
        assertEquals(15, adapter.getItemCount());
        // Scrolling to the end asks for page 2, the last 4 of the 19.
        all.scrollToPosition(adapter.getItemCount() - 1);
        // Page 2 adds the remaining 4, so 15 + 4 = 19 offers in all.
        waitFor(() -> ids(all).size() == 19);
        for (Offer offer : adapter.getOffers()) assertTrue(offer.isEditorial());
    }

    @Test
    public void holidayTabOpensFromItsCategoryAndListsHolidayDeals() throws Exception {
        MainActivity main = start();
        // newInstance(-1) opens the deals screen on its holiday tab; commitNow attaches the
        // fragment before the wait starts.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, DealsFragment.newInstance(-1)).commitNow();
        waitFor(() -> grid(main, "holiday") != null && grid(main, "holiday").getAdapter().getItemCount() > 0);

        // Index 1 is the holiday tab, right after All.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.deals_pager)).getCurrentItem());
        List<Integer> holiday = ids(grid(main, "holiday"));
        // remove(Integer.valueOf(-2)) removes the ad entry by value; remove(-2) would be read as
        // an index and throw.
        holiday.remove(Integer.valueOf(-2));
        assertEquals(Arrays.asList(70035, 70032, 70028, 70027, 70025, 70021, 70014, 70003), holiday);
    }

    @Test
    public void standaloneDealsListShowsTheTemplatesOffersWithoutExpiredOnes() throws Exception {
        Activity list = open(start(), new DealsIntent(), DAM_DEALS, "Coupons & Store Deals");
        assertTrue(list instanceof StandaloneContentActivity);
        waitFor(() -> grid(list, "standalone") != null && grid(list, "standalone").getAdapter().getItemCount() > 0);

        assertEquals("Coupons & Store Deals", list.getTitle().toString());
        // The loading indicator is hidden once the first page has arrived.
        assertEquals(View.GONE, list.findViewById(R.id.loading_indicator_layout).getVisibility());
        RecyclerView grid = grid(list, "standalone");
        assertTrue(grid.getAdapter() instanceof ContentUriAdapter);
        // Ten store deals asked for; the one that ended days ago is dropped.
        List<Integer> ids = ids(grid);
        ids.remove(Integer.valueOf(-2));
        assertEquals(9, ids.size());
        // 70022 is the deal whose end lies days in the past.
        assertFalse(ids.contains(70022));
        assertTrue(AppHost.visibleText(list).contains("Riverbend Coffee Co.\nFree pastry\n"));
    }

    @Test
    public void standaloneFlyersLoadAndAnUnknownTypeShowsAnError() throws Exception {
        MainActivity main = start();
        Activity flyers = open(main, new FlyersIntent(), "/flyers{?city,province}", "All Flyers");
        waitFor(() -> flyers.findViewById(R.id.loading_indicator_layout).getVisibility() == View.GONE);
        // No toast means the flyer list loaded without an error.
        assertNull(ShadowToast.getLatestToast());

        // The generic StandaloneContentIntent carries no known content type, so the screen shows
        // an error toast instead of loading.
        Activity unknown = open(main, new StandaloneContentIntent(), "/flyers{?city,province}", "Nothing");
        assertEquals("The content could not be loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, unknown.findViewById(R.id.loading_indicator_layout).getVisibility());
    }

    @Test
    public void aFirstPageLostToTheNetworkShowsRetryWhichLoadsIt() throws Exception {
        MainActivity main = start();
        // Keeps the real base URL so it can be restored before the retry.
        String server = app.appComponent.dealsApiClientProvider.get().baseUrl;
        // Port 1 on loopback refuses connections, so the first page fails at the network level and
        // the retry view appears.
        app.appComponent.dealsApiClientProvider.get().baseUrl = "http://127.0.0.1:1/d";
        Activity list = open(main, new DealsIntent(), DAM_DEALS, "Coupons & Store Deals");
        View retry = list.findViewById(R.id.no_connection);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(0, grid(list, "standalone").getAdapter().getItemCount());

        // Restored before the click, so the retried request reaches the working server.
        app.appComponent.dealsApiClientProvider.get().baseUrl = server;
        findButton(retry).performClick();
        waitFor(() -> grid(list, "standalone").getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void aTemplateTheServerDoesNotKnowEndsTheListWithoutRetry() throws Exception {
        // A path the server does not know: the list ends empty without offering retry, unlike the
        // network failure above.
        Activity list = open(start(), new DealsIntent(), "/offers/none/here{?page}", "Gone");
        RecyclerView grid = grid(list, "standalone");
        // A fixed idle is used because there is no state change to wait for; the list must simply
        // stay empty.
        AppHost.idle(1500);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.no_connection).getVisibility());
    }

    @Test
    public void filterDecoratorDropsOffersWithoutOrPastTheirEnd() throws Exception {
        Instant now = Instant.now();
        // Offer 1 ends in two days, offer 2 has no end, offer 3 ended five hours ago, and offer 4
        // ended one hour ago.
        List<Offer> served = Arrays.asList(offer(1, now.plus(Duration.ofDays(2))), offer(2, null),
                offer(3, now.minus(Duration.ofHours(5))), offer(4, now.minus(Duration.ofHours(1))));
        // A dynamic proxy implements DealsService. Any call hands the served list to the listener
        // passed as its last argument, synchronously, and returns null.
        DealsService server = (DealsService) Proxy.newProxyInstance(DealsService.class.getClassLoader(), new Class<?>[] {DealsService.class},
                (proxy, method, args) -> {
                    ((OffersHandler.OffersListener) args[args.length - 1]).onOffers(served, new Meta(0, 1, 4));
                    return null;
                });
        AtomicReference<List<Offer>> got = new AtomicReference<>();
        // FilterDecorator wraps the proxy and passes the call through; only its filtering of the
        // delivered list is under test.
        new FilterDecorator(server).getOffers("Toronto", "ON", 0, 0, "editorial_deals", new int[0], "latest", 1, 15, "",
                new OffersHandler.OffersListener() {
                    @Override public void onOffers(List<Offer> offers, Meta meta) { got.set(offers); }
                    @Override public void onError() { }
                    @Override public void onError(Exception e) { }
                });
        waitFor(() -> got.get() != null);
        // Ended within the last four hours still counts as running.
        List<Integer> kept = new ArrayList<>();
        for (Offer o : got.get()) kept.add(o.getOfferId());
        // Offer 2 is dropped for having no end, and offer 3 because five hours is past the
        // four-hour allowance, leaving 1 and 4 in order.
        assertEquals(Arrays.asList(1, 4), kept);
    }

    private static Offer offer(int id, Instant expiresAt) {
        // Only the id and the end time vary; every other constructor argument is a fixed blank or
        // zero.
        return new Offer(id, 0, "", false, true, null, null, expiresAt, null, null, 0, "", "", "", "", "", "", "", "", 0, "", null);
    }

    /**
     * Looks only at direct children and returns the first Button; it fails the test if there is
     * none.
     */
    private static TextView findButton(View noConnection) {
        android.view.ViewGroup group = (android.view.ViewGroup) noConnection;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.widget.Button) return (TextView) group.getChildAt(i);
        }
        throw new AssertionError("no retry button");
    }
}
