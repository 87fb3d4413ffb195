/*
 * Exercises the stores feature end to end on the main thread: the drawer's stores list, a store
 * page opened by id or slug, the page's menu and click-throughs, and product de-duplication run
 * directly through the store load coroutine. WorkManager is swapped for a synchronous instance
 * before each test and reset afterwards. openStores and openStore bring a screen up and poll until
 * its lists have content. The other helpers read rows, counts and titles off whatever screen they
 * are given. Subscriptions are written straight into the alerts manager before the screens read
 * them.
 */
package com.fenravan.rfd.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.alerts.HomeViewModel;
import app.alerts.StoreFragment;
import app.alerts.StoreLoadCoroutine;
import app.alerts2.DealerAlertManager;
import app.deals.api.DealsService;
import app.deals.api.RfdApiWrapper;
import app.deeplink2.StoreRoute;
import app.prefs.AppPrefs;
import app.rfd.response.OffersHandler;
import app.store.dealers.DealerListAdapter;
import app.store.dealers.StoresFragment;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.flyers.FlyerActivity;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.offers.deal.DealActivity;
import com.fenravan.rfdapilib.rfd.model.Dealer;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.fenravan.rfdapilib.rfd.model.Offer;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Stores: the drawer's stores list and a store's page of flyers, deals, threads and products from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * The Robolectric application, cast to the app's own class to reach its dependency component.
     */
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();

    @Before
    public void workManagerRunsInPlace() {
        // Runs every submitted task immediately on the calling thread.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        // Installs a WorkManager whose background and task executors are both inline, so scheduled
        // work finishes within the call that enqueues it.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(now), true));
    }

    @After
    public void dropWorkManager() {
        // Clears the delegate so the inline instance does not carry over into the next test.
        WorkManagerImpl.setDelegate(null);
    }

    /** The main screen with the drawer's Stores entry tapped, once its list is filled. */
    private RecyclerView openStores(MainActivity main) throws Exception {
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Calls the activity's navigation handler directly instead of clicking the drawer item.
        main.onNavigationItemSelected(menu.findItem(R.id.drawer_stores));
        RecyclerView list = null;
        // The list view only exists once the fragment's view is created, so it is looked up again
        // each round until its adapter has at least one item, for up to 500 rounds; on timeout
        // list may still be null.
        for (int i = 0; i < 500 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            AppHost.idle(10);
            list = main.findViewById(R.id.stores);
        }
        // Extra idle so the rows are laid out before callers read view holders or visible text.
        AppHost.idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StoresFragment);
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Headings are read from the same adapter items as stores, which is why "Your
        // Subscriptions" and "Featured Stores" show up among the names.
        for (Dealer dealer : ((DealerListAdapter) list.getAdapter()).getItems()) names.add(dealer.getNameEn());
        return names;
    }

    /** The store page the app starts for the route, once its lists have arrived. */
    private Activity openStore(StoreRoute route) throws Exception {
        route.clearTask = true;
        route.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // StoreActivity is not imported, so it resolves to the class in this test's own package.
        assertEquals(StoreActivity.class.getName(), started.getComponent().getClassName());
        // Starts the activity from the intent the route produced.
        Activity screen = AppHost.start(started);
        for (int i = 0; i < 500 && Boolean.TRUE.equals(page(screen).viewModel.getContentReady().getValue()); i++) AppHost.idle(10);
        // A fixed extra idle after the polling loop, before the caller reads lists and the
        // toolbar.
        AppHost.idle(200);
        return screen;
    }

    private static StoreFragment page(Activity screen) {
        // The store screen hosts its content in a StoreFragment under R.id.content; a different
        // fragment there makes this cast throw.
        return (StoreFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static int count(Activity screen, int id) {
        RecyclerView list = list(screen, id);
        // Returns 0 when no adapter has been set, so an error-state screen counts as empty instead
        // of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String title(Activity screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void drawerStoresListsSubscriptionsFeaturedAndAllStoresAndATapOpensTheStore() throws Exception {
        // A user who subscribed to Lakeside Pharmacy (dealer 105) earlier.
        DealerAlertManager alerts = app.appComponent.repositoryProvider.get();
        // Subscribes to dealer 105 before the main screen is launched, so the stores list starts
        // with that subscription.
        alerts.getAlertsProvider().saveDealerNotify(105, 1);
        alerts.settings = null;
        // Writes the loaded city back so that a city is explicitly saved before launch.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        MainActivity main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        RecyclerView list = openStores(main);

        // Subscriptions, then the remote config's featured stores and all stores the dealers database has seen, by name.
        List<String> featured = Arrays.asList("Bluebird Fashion House", "Harbour Home & Garden", "Maple Electronics", "Northwind Grocers");
        List<String> expected = new ArrayList<>(Arrays.asList("Your Subscriptions", "Lakeside Pharmacy", "Featured Stores"));
        expected.addAll(featured);
        expected.add("All Stores");
        List<String> rows = rows(list);
        // 3 subscription rows plus 4 featured plus the "All Stores" heading make 8, so index 8 is
        // where the alphabetical list begins.
        assertEquals(expected, rows.subList(0, 8));
        List<String> allStores = rows.subList(8, rows.size());
        assertTrue(allStores.toString(), allStores.containsAll(featured));
        List<String> sorted = new ArrayList<>(allStores);
        java.util.Collections.sort(sorted);
        // Sorted with String's natural order, which is case-sensitive, so all stores must already
        // be in that exact order.
        assertEquals(sorted, allStores);
        String text = AppHost.visibleText(main);
        // Visible text is joined by newlines, so this checks that these four rows appear back to
        // back in that order.
        assertTrue(text, text.contains("Your Subscriptions\nLakeside Pharmacy\nFeatured Stores\nBluebird Fashion House"));
        assertEquals("Stores", title(main));
        // Notifications are on, so the subscriptions heading offers no prompt.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).getVisibility());

        // A tap on a store opens its page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity store = AppHost.next(main, 10_000);
        assertTrue(store instanceof StoreActivity);
        // The title is set once the store has loaded, so this polls for up to 500 rounds.
        for (int i = 0; i < 500 && !title(store).equals("Lakeside Pharmacy"); i++) AppHost.idle(10);
        assertEquals("Lakeside Pharmacy", title(store));
    }

    @Test
    public void withoutSubscriptionsTheHeadingSaysSoAndWithNotificationsOffItOffersTheSettings() throws Exception {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        MainActivity main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        RecyclerView list = openStores(main);
        // Row 1 is already "Featured Stores", so no store rows sit under the subscriptions
        // heading.
        assertEquals("Your Subscriptions", rows(list).get(0));
        assertEquals("Featured Stores", rows(list).get(1));
        assertTrue(AppHost.visibleText(main).contains(app.getString(R.string.not_subscribed)));

        // Subscribed, but notifications are off: the heading's bell opens the notifications-disabled prompt.
        DealerAlertManager alerts = app.appComponent.repositoryProvider.get();
        // Dealer 101 is Maple Electronics, which is the row the loop below waits for.
        alerts.getAlertsProvider().saveDealerNotify(101, 1);
        alerts.settings = null;
        // Turns notifications off on the shadow NotificationManager, the condition for showing the
        // heading's bell.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Calls onResume directly so the fragment rebuilds its list with the new subscription and
        // notification state.
        main.getSupportFragmentManager().findFragmentById(R.id.container).onResume();
        for (int i = 0; i < 300 && !rows(list).get(1).equals("Maple Electronics"); i++) AppHost.idle(10);
        AppHost.idle(100);
        assertEquals(Arrays.asList("Your Subscriptions", "Maple Electronics", "Featured Stores"), rows(list).subList(0, 3));
        View bell = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon);
        assertEquals(View.VISIBLE, bell.getVisibility());
        bell.performClick();
        AppHost.idle(50);
        // The cast requires the prompt to be an appcompat AlertDialog; a framework dialog would
        // throw ClassCastException here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void storeByIdShowsItsFlyersDealsThreadsAndProductsEachOpeningItsScreen() throws Exception {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        // Opens by dealer id with an empty slug.
        Activity screen = openStore(new StoreRoute(101, "", ""));
        assertEquals("Maple Electronics", title(screen));
        // Flyers 801 and 805; editorial deals; forum 9 threads about the store; its DAM deals as products.
        assertEquals(2, count(screen, R.id.flyers));
        assertEquals(5, count(screen, R.id.deals));
        assertEquals(6, count(screen, R.id.topics));
        assertEquals(3, count(screen, R.id.products));
        String text = AppHost.visibleText(screen);
        // The trailing newline in "Save $100\n" requires that text to end its line, so a longer
        // amount that starts the same way would not match.
        for (String shown : new String[] {"Flyers", "Hot Deals threads", "Deals", "Products", "128 GB phone", "Soundbar", "Save $100\n", "Mirrorless camera",
                "[Maple Electronics] Mechanical keyboard $59.99"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        // Neither the not-found message nor the nothing-current message may appear when the store
        // has content.
        assertFalse(text.contains(app.getString(R.string.store_not_found)));
        assertFalse(text.contains(app.getString(R.string.store_nothing_current)));

        // A deal and a product open the deal screen, a flyer the flyer screen.
        shadowOf(app).clearNextStartedActivities();
        // getChildAt(0) is the first laid-out row, which needs the list to have been laid out by
        // the idles in openStore.
        list(screen, R.id.deals).getChildAt(0).performClick();
        Intent deal = shadowOf(app).getNextStartedActivity();
        assertEquals(DealActivity.class.getName(), deal.getComponent().getClassName());
        // The deal screen receives the whole Offer as a parcelable "deal" extra, and it belongs to
        // this store.
        assertEquals(101, ((Offer) deal.getParcelableExtra("deal")).getDealerId());
        list(screen, R.id.products).getChildAt(0).performClick();
        assertEquals(DealActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        list(screen, R.id.flyers).getChildAt(0).performClick();
        Intent flyer = shadowOf(app).getNextStartedActivity();
        assertEquals(FlyerActivity.class.getName(), flyer.getComponent().getClassName());

        // The menu: the store's website, and the star subscribes to the store.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.stores_open_website).isVisible());
        menu.performIdentifierAction(R.id.stores_open_website, 0);
        Intent site = shadowOf(app).getNextStartedActivity();
        // Only the path of the website intent's data is checked; the host part is not asserted.
        assertEquals("/s/go/store-maple-electronics/", site.getData().getPath());
        // The store starts unsubscribed, so the star below must add dealer 101.
        assertFalse(app.appComponent.repositoryProvider.get().hasDealer(101));
        menu.performIdentifierAction(R.id.subscribe, 0);
        AppHost.idle(50);
        assertTrue(app.appComponent.repositoryProvider.get().hasDealer(101));
        // After subscribing, the same menu item's title reads "Unsubscribe".
        assertEquals("Unsubscribe", menu.findItem(R.id.subscribe).getTitle().toString());
    }

    @Test
    public void storeBySlugShowsThatStore() throws Exception {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        // Dealer id 0 with a slug makes the page look the store up by slug.
        Activity screen = openStore(new StoreRoute(0, "northwind-grocers", ""));
        assertEquals("Northwind Grocers", title(screen));
        assertEquals(1, count(screen, R.id.flyers));
        assertEquals(2, count(screen, R.id.deals));
        assertEquals(3, count(screen, R.id.products));
    }

    @Test
    public void anUnknownStoreOrNoStoreShowsTheErrorState() throws Exception {
        // Covers both lookups that fail: an unknown id (999) and an unknown slug; each opens its
        // own screen, with clearTask set in openStore.
        for (StoreRoute route : new StoreRoute[] {new StoreRoute(999, "", ""), new StoreRoute(0, "no-such-store", "")}) {
            Activity screen = openStore(route);
            assertTrue(AppHost.visibleText(screen).contains(app.getString(R.string.store_not_found)));
            // Besides the message, the loading indicator and flyers section are hidden and the
            // website menu item is not offered.
            assertEquals(View.GONE, screen.findViewById(R.id.loading_indicator).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.flyers).getVisibility());
            assertFalse(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.stores_open_website).isVisible());
        }
    }

    @Test
    public void productsKeepTheFirstOfEachTitle() throws Exception {
        AppHost.server();
        // first and sameTitle share the "Phone" argument and differ in id, in "Phone A" versus
        // "Phone B" and in "a" versus "b"; other has "Soundbar", so [first, sameTitle, other]
        // should become [first, other].
        Offer first = new Offer(1, 101, "Maple Electronics", false, false, null, null, null, null, null, 0, "", "Phone A",
                "Phone", "", "", "", "a", "", 0, "", null);
        Offer sameTitle = new Offer(2, 101, "Maple Electronics", false, false, null, null, null, null, null, 0, "", "Phone B",
                "Phone", "", "", "", "b", "", 0, "", null);
        Offer other = new Offer(3, 101, "Maple Electronics", false, false, null, null, null, null, null, 0, "", "Soundbar",
                "Soundbar", "", "", "", "c", "", 0, "", null);
        // Wraps the real API but answers "dam_deals" requests itself, calling the listener
        // synchronously with the three offers; every other offer type goes through the normal
        // wrapper.
        DealsService api = new RfdApiWrapper(app.appComponent.offerRepositoryProvider.get()) {
            @Override
            public void getOffers(String city, String province, int dealerId, int categoryId, String offerType, int[] tags,
                    String sortType, int page, int perPage, String keywords, OffersHandler.OffersListener listener) {
                if (offerType.equals("dam_deals")) listener.onOffers(Arrays.asList(first, sameTitle, other), new Meta());
                else super.getOffers(city, province, dealerId, categoryId, offerType, tags, sortType, page, perPage, keywords, listener);
            }
        };
        // Builds the view model directly, with no screen, from the saved city, the overriding API
        // and the app's store and dealers database.
        HomeViewModel viewModel = new HomeViewModel(AppPrefs.INSTANCE.loadCity(app), api,
                app.appComponent.storeProvider.get(), app.appComponent.dealersDbProvider.get());
        // load is a suspend function, so it is called from Java by passing the block's
        // continuation as its last argument; runBlocking blocks the test thread until it completes
        // for dealer 101 with an empty slug.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new StoreLoadCoroutine(scope, viewModel, 101, "").load((Continuation) continuation));
        // Idles so main-thread work queued by the load has run before getExtraOffers is read.
        AppHost.idle(100);
        assertEquals(Arrays.asList(first, other), viewModel.getExtraOffers().getValue());
    }
}
