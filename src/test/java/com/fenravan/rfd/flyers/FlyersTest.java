package com.fenravan.rfd.flyers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts2.DealerAlertManager;
import app.deals.model.FlyersTab;
import app.deeplink2.FlyerIntent;
import app.flyer.ui.FlyerPageFragment;
import app.flyer.ui.FlyersCallback;
import app.flyer.ui.FlyersFragment;
import app.flyer.ui.FlyersFragment2;
import app.flyer.ui.ProductDetailFragment;
import app.flyers.products.FlyerProductsFragment;
import app.http.request.Response;
import app.prefs.AppPrefs;
import app.rfd.response.FlyersResponseHandler;
import app.ui.holder.AdHolder;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Flyer;
import com.google.android.material.navigation.NavigationView;
import com.qozix.tileview.TileView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Flyers: the drawer's flyer tabs, the flyer viewer (pages as tiles, product highlights, menu) and the
 * flyer-product search, against the stand-in's flyers.
 */
@RunWith(RobolectricTestRunner.class)
public class FlyersTest {
    /**
     * This sandbox's application. The tests launch flyer links from it, read its started-intent
     * queue, and reach its component's repository to check subscriptions.
     */
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();

    private MainActivity mainScreen() throws Exception {
        // Loads the stored city and saves it back, so a city is written to the preferences before
        // the launcher run starts the app.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        // Follows each activity the app starts for up to 20 seconds per wait. The cast assumes the
        // launcher run ends on the main screen.
        return (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
    }

    /** The main screen with the drawer's Flyers entry tapped, once the tabs are built. */
    private FlyersFragment openFlyers(MainActivity main) throws Exception {
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Goes through the activity's navigation callback with the drawer's own menu item, as a
        // tap on the entry would, without opening the drawer.
        main.onNavigationItemSelected(menu.findItem(R.id.drawer_flyers));
        FlyersFragment flyers = null;
        // Polls up to 500 times at 10 ms each until the container shows a FlyersFragment whose
        // category adapter is set. The fragment is looked up again on every round because the
        // replacement only commits on a later looper turn.
        for (int i = 0; i < 500 && (flyers == null || flyers.categoryAdapter == null); i++) {
            AppHost.idle(10);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            if (shown instanceof FlyersFragment) flyers = (FlyersFragment) shown;
        }
        // Either assertion fails if the polls ran out before the fragment or its adapter appeared.
        assertNotNull(flyers);
        assertNotNull(flyers.categoryAdapter);
        // Gives the tab pages another 200 ms to load and lay out before callers read their lists
        // and view holders.
        AppHost.idle(200);
        return flyers;
    }

    /** The viewer the app starts for a flyer link (a new task), once its first page has its products. */
    private FlyerActivity openFlyer(int flyerId) throws Exception {
        FlyerIntent link = new FlyerIntent(flyerId);
        // With clearTask set, the viewer opens as a new task, as an external link would open it.
        link.clearTask = true;
        link.launch(app);
        // Robolectric records the start without running it, so the recorded intent is taken from
        // the queue and started through AppHost.
        return awaitPages((FlyerActivity) AppHost.start(shadowOf(app).getNextStartedActivity()));
    }

    private static FlyerActivity awaitPages(FlyerActivity screen) throws Exception {
        // Waits until the pager adapter exists and the snackbar flag is set, for at most 500
        // polls. Only the adapter is asserted afterwards, so a slow snackbar does not fail the
        // test.
        for (int i = 0; i < 500 && !(screen.pagerAdapter != null && screen.snackbarShown); i++) AppHost.idle(10);
        assertNotNull("no pages", screen.pagerAdapter);
        return screen;
    }

    private static FlyerPageFragment page(FlyerActivity screen, int index) {
        return (FlyerPageFragment) screen.pagerAdapter.getItem(index);
    }

    /**
     * Walks the tree depth first, adding a matching root before its children, and returns the same
     * list it was given so that calls can chain.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    /** A finger's tap on the page at a point of the flyer image (in image pixels). */
    private static void tapImage(TileView tiles, int x, int y) throws Exception {
        // Scales the image point by the tile view's zoom and subtracts its scroll. For example, at
        // scale 0.5 with scroll (0, 100), image point (250, 520) lands at view point (125, 160).
        float viewX = (float) (x * tiles.getScale()) - tiles.getScrollX();
        float viewY = (float) (y * tiles.getScale()) - tiles.getScrollY();
        long now = SystemClock.uptimeMillis();
        // The down and up events share one down time and one spot and are 50 ms apart, so they
        // read as a tap rather than a long press.
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, viewX, viewY, 0));
        // Lets the click handlers the tap posted run before the caller checks the result.
        AppHost.idle(100);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerFlyersShowsTabsWithSubscribedStoresFirstAndACardOpensTheFlyer() throws Exception {
        // A user who subscribed to Northwind Grocers (dealer 102) earlier.
        DealerAlertManager alerts = app.appComponent.repositoryProvider.get();
        // Saves a notify flag for dealer 102 before launch, so the main screen starts with that
        // store subscribed. The manager's settings field is then cleared, so nothing it held from
        // before stands in for the saved state.
        alerts.getAlertsProvider().saveDealerNotify(102, 1);
        alerts.settings = null;
        MainActivity main = mainScreen();
        FlyersFragment flyers = openFlyers(main);

        // All, the holiday tab titled by the settings, then one tab per category by name.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < flyers.categoryAdapter.getCount(); i++) titles.add(flyers.categoryAdapter.getPageTitle(i).toString());
        // Tab order: index 0 is All, index 1 is the holiday tab, and every tab from index 2 on is
        // a category.
        assertEquals("All", titles.get(0));
        assertEquals("Holiday Gift Deals", titles.get(1));
        List<String> categories = new ArrayList<>(titles.subList(2, titles.size()));
        assertTrue(categories.contains("Groceries"));
        List<String> sorted = new ArrayList<>(categories);
        java.util.Collections.sort(sorted);
        // The category titles must equal a sorted copy of themselves, which means they appear in
        // alphabetical order.
        assertEquals(sorted, categories);
        // Once loading is done, the loading layout is gone and the tab strip is shown.
        assertEquals(View.GONE, flyers.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, flyers.tabLayout.getVisibility());
        assertEquals("Flyers", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());

        // All: the subscriptions heading, the subscribed store's flyer, the all-flyers heading, then all six.
        List<Flyer> all = ((FlyersFragment2) ((FlyersTab) flyers.categoryAdapter.tabs.get(0)).fragment).flyers;
        // The All tab holds nine entries: the subscriptions heading, the one subscribed flyer, the
        // all-flyers heading, and six flyers (1 + 1 + 1 + 6). The headings are Flyer objects
        // themselves.
        assertEquals(9, all.size());
        assertEquals("Your Subscriptions", all.get(0).getTitle());
        // A heading carries dealer id 0, which tells it apart from a real flyer.
        assertEquals(0, all.get(0).getDealerId());
        assertEquals(802, all.get(1).getFlyerId());
        assertEquals("All Flyers", all.get(2).getTitle());
        // The holiday tab lists only one flyer.
        List<Flyer> holiday = ((FlyersFragment2) ((FlyersTab) flyers.categoryAdapter.tabs.get(1)).fragment).flyers;
        assertEquals(1, holiday.size());
        assertEquals(805, holiday.get(0).getFlyerId());

        // The subscribed flyer's card shows its store and period; a tap opens the flyer.
        FlyersFragment2 allTab = (FlyersFragment2) ((FlyersTab) flyers.categoryAdapter.tabs.get(0)).fragment;
        // Position 1 sits right after the subscriptions heading. The lookup returns null if that
        // row is not laid out, and the instanceof check then fails.
        RecyclerView.ViewHolder card = allTab.grid.findViewHolderForAdapterPosition(1);
        assertTrue(card instanceof AdHolder);
        // The store name is read from the holder's priceText field, and the period from its
        // titleText field.
        assertEquals("Northwind Grocers", ((AdHolder) card).item.priceText.getText().toString());
        assertFalse(((AdHolder) card).item.titleText.getText().toString().isEmpty());
        card.itemView.performClick();
        // AppHost.next runs the looper until the card's click starts an activity. It returns null
        // on timeout or once the screen has settled, and the instanceof check then fails.
        Activity opened = AppHost.next(main, 10_000);
        assertTrue(opened instanceof FlyerActivity);
        FlyerActivity screen = awaitPages((FlyerActivity) opened);
        assertEquals("Northwind Grocers", screen.getSupportActionBar().getTitle().toString());
        // The subscribed store's flyer has three pages.
        assertEquals(3, screen.pagerAdapter.getCount());
    }

    @Test
    public void flyerLinkShowsTiledPagesWithProductHighlightsDetailAndMenu() throws Exception {
        FlyerActivity screen = openFlyer(801);
        assertEquals("Maple Electronics", screen.getSupportActionBar().getTitle().toString());
        assertTrue(screen.getSupportActionBar().getSubtitle().toString()
                .contains(StandInServer.moved(LocalDate.of(2026, 12, 11)).format(DateTimeFormatter.ofPattern("MMMM d", Locale.US))));
        // The label shows the current index plus one, out of the page count.
        assertEquals("Page 1 of 4", screen.pageNumberView.getText().toString());
        assertTrue(AppHost.visibleText(screen).contains("Tap a highlighted product for details"));

        // The first page is drawn as tiles decoded from the stand-in's image host.
        FlyerPageFragment first = page(screen, 0);
        TileView tiles = first.zoomView;
        // Polls up to 300 times until at least three image views hang under the tile view, since
        // tiles decode in the background.
        for (int i = 0; i < 300 && views(tiles, ImageView.class, new ArrayList<>()).size() < 3; i++) AppHost.idle(10);
        List<ImageView> images = views(tiles, ImageView.class, new ArrayList<>());
        assertTrue(images.size() > 2);
        int tileBitmaps = 0;
        for (ImageView image : images) {
            // Only bitmaps 256 pixels wide are counted as tiles, which tells decoded tiles apart
            // from the other images in the tree.
            if (image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 256) tileBitmaps++;
        }
        assertTrue("tiles: " + tileBitmaps, tileBitmaps > 0);

        // A tap on the first product's rectangle highlights it and slides in its preview (tapped again
        // until this page's products have come: another page's may have raised the snackbar first).
        for (int i = 0; i < 50 && first.productPreviewFragment == null; i++) tapImage(tiles, 250, 520);
        assertNotNull(first.productPreviewFragment);
        // Exactly one highlight is drawn for the tapped product.
        assertEquals(1, first.productOverlay.getChildCount());
        View preview = first.productPreviewFragment.requireView();
        assertEquals("55\" 4K Smart TV", text(preview, R.id.flyer_product_title));
        assertEquals("$449.99", text(preview, R.id.flyer_product_price));
        assertEquals("$649.99", text(preview, R.id.flyer_product_regular_price));

        // The preview opens the detail; its View button opens the product's page.
        preview.performClick();
        AppHost.idle(100);
        Fragment detail = screen.getSupportFragmentManager().findFragmentById(R.id.flyer_container);
        assertTrue(detail instanceof ProductDetailFragment);
        String shown = AppHost.visibleText(screen);
        assertTrue(shown, shown.contains("Model: MX-55U7"));
        assertTrue(shown, shown.contains("HDR, three HDMI ports"));
        assertTrue(shown, shown.contains("$649.99"));
        assertTrue(shown, shown.contains("Save $200"));
        View button = detail.requireView().findViewById(R.id.flyer_product_view_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The View button starts a VIEW intent whose link ends with the product's go path.
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, product.getAction());
        assertTrue(product.getDataString().endsWith("/s/go/flyer-product-880001/"));
        // Pops the detail at once, so the next tap reaches the page with its preview still open.
        screen.getSupportFragmentManager().popBackStackImmediate();

        // Tapping the same highlight again closes the preview.
        tapImage(tiles, 250, 520);
        // A second tap at the same point toggles the preview off and clears the field.
        assertNull(first.productPreviewFragment);

        // Swiping to the next page updates the label.
        screen.viewPager.setCurrentItem(1);
        AppHost.idle(100);
        assertEquals("Page 2 of 4", screen.pageNumberView.getText().toString());

        // Menu: the store's website, and the star subscribes to the store.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        MenuItem website = menu.findItem(R.id.stores_open_website);
        assertTrue(website.isVisible());
        screen.onOptionsItemSelected(website);
        // The website entry starts a VIEW intent for the store's go path.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("/s/go/store-maple-electronics/"));
        MenuItem star = menu.findItem(R.id.subscribe);
        assertTrue(star.isVisible());
        assertEquals("Subscribe", star.getTitle().toString());
        screen.onOptionsItemSelected(star);
        AppHost.idle(100);
        // After the star is tapped, dealer 101 is subscribed and the entry's title flips to
        // "Unsubscribe".
        assertTrue(app.appComponent.repositoryProvider.get().hasDealer(101));
        assertEquals("Unsubscribe", star.getTitle().toString());
    }

    @Test
    public void productSearchListsMatchesAndATapOpensTheFlyerAtTheProductsPage() throws Exception {
        MainActivity main = mainScreen();
        // When the search finishes with matches, both the loading and the no-content layouts are
        // gone.
        FlyerProductsFragment search = searchFor(main, "speaker");
        assertEquals(View.GONE, search.loadingLayout.getVisibility());
        assertEquals(View.GONE, search.noContentLayout.getVisibility());

        // The flyer carousel, the heading, then the two products.
        assertEquals(4, search.adapter.getItemCount());
        AppHost.idle(100);
        // Row 0's item view is itself a RecyclerView, and its adapter holds the two flyers the
        // matches come from.
        RecyclerView carousel = (RecyclerView) search.grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(2, carousel.getAdapter().getItemCount());
        assertEquals("2 products found", text(search.grid.findViewHolderForAdapterPosition(1).itemView, R.id.search_flyer_products_found));
        View first = search.grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Smart Speaker", text(first, R.id.flyer_product_title));
        assertEquals("Maple Electronics", text(first, R.id.flyer_store_name));
        assertEquals("$29.99", text(first, R.id.flyer_product_price));

        // The product opens its flyer at its page (page 4 of flyer 801).
        first.findViewById(R.id.flyer_product_card).performClick();
        Activity opened = AppHost.next(main, 10_000);
        assertTrue(opened instanceof FlyerActivity);
        FlyerActivity screen = awaitPages((FlyerActivity) opened);
        // Pager index 3 is the product's page, shown as page 4 of 4.
        assertEquals(3, screen.viewPager.getCurrentItem());
        assertEquals("Page 4 of 4", screen.pageNumberView.getText().toString());
    }

    /** The search's flyer tab for a query, shown where the main screen shows its sections, once loaded. */
    private static FlyerProductsFragment searchFor(MainActivity main, String query) throws Exception {
        FlyerProductsFragment search = new FlyerProductsFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        // The query reaches the fragment only through its "query" argument.
        search.setArguments(args);
        // commitNow attaches the fragment synchronously, so its loading layout exists before the
        // poll reads it.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, search).commitNow();
        // Polls up to 500 times until the loading layout is gone. The fragment is returned even if
        // it never goes, and callers assert the visibility themselves.
        for (int i = 0; i < 500 && search.loadingLayout.getVisibility() != View.GONE; i++) AppHost.idle(10);
        return search;
    }

    @Test
    public void aSearchWithoutMatchesShowsNoResults() throws Exception {
        // A query nothing matches ends with loading gone and the no-content layout shown with its
        // message.
        FlyerProductsFragment search = searchFor(mainScreen(), "zzzz");
        assertEquals(View.GONE, search.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, search.noContentLayout.getVisibility());
        assertTrue(AppHost.visibleText(search.requireActivity()).contains("No flyer products found"));
    }

    @Test
    public void flyersThatCannotLoadOfferRetryAndASearchWithoutNetworkShowsNoResults() throws Exception {
        // A flyer the server does not know: the viewer stops loading and offers Retry.
        FlyerIntent link = new FlyerIntent(999);
        link.clearTask = true;
        link.launch(app);
        FlyerActivity screen = (FlyerActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        for (int i = 0; i < 500 && screen.loadingLayout.getVisibility() != View.GONE; i++) AppHost.idle(10);
        // visibleText joins text views in tree order, one per line, so this requires the message
        // view to be followed directly by the Retry view.
        assertTrue(AppHost.visibleText(screen).contains("The content could not be loaded\nRetry"));

        // The drawer's flyers lost to the network stop loading and offer Retry.
        FlyersFragment flyers = openFlyers(mainScreen());
        // Feeds the error straight into the fragment's callback, simulating a lost network without
        // going through the server.
        new FlyersCallback(flyers).onError(new IOException("no network"));
        assertEquals(View.GONE, flyers.loadingLayout.getVisibility());
        AppHost.idle(100);
        assertTrue(AppHost.visibleText(flyers.requireActivity()).contains("No connection\nRetry"));

        // The property is set only around this search and is cleared in finally, so it does not
        // outlast the test in the shared JVM even when an assertion fails.
        System.setProperty("standin.offline", "true");
        try {
            FlyerProductsFragment search = searchFor((MainActivity) flyers.requireActivity(), "speaker");
            assertEquals(View.GONE, search.loadingLayout.getVisibility());
            assertEquals(View.VISIBLE, search.noContentLayout.getVisibility());
        } finally {
            System.clearProperty("standin.offline");
        }
    }

    @Test
    public void aFlyerWithoutFirstImageIsDroppedAndTheViewerNeedsAFlyer() throws Exception {
        FlyersFragment flyers = openFlyers(mainScreen());
        Response response = new Response();
        response.statusCode = 200;
        // A hand-built response with two flyers: 901 carries a first_image and 902 has none.
        response.body = ("{\"flyers\":[{\"flyer_id\":901,\"dealer_id\":101,\"title\":\"Pictured\",\"categories\":{\"primary\":9},"
                + "\"first_image\":{\"image_id\":9001,\"width\":1000,\"height\":1600}},"
                + "{\"flyer_id\":902,\"dealer_id\":102,\"title\":\"Blank\",\"categories\":{\"primary\":53}}]}").getBytes(StandardCharsets.UTF_8);
        // Runs the response through the real handler into the fragment's callback, bypassing the
        // server.
        new FlyersResponseHandler(new FlyersCallback(flyers)).onSuccess(response);
        AppHost.idle(100);
        List<Flyer> all = ((FlyersFragment2) ((FlyersTab) flyers.categoryAdapter.tabs.get(0)).fragment).flyers;
        // The not-subscribed heading, the all-flyers heading and the one flyer with a picture.
        assertEquals(3, all.size());
        assertEquals(901, all.get(2).getFlyerId());
        // Only two tabs remain once the list is built from this response.
        assertEquals(2, flyers.categoryAdapter.getCount());

        // The viewer started with no flyer closes.
        Activity empty = AppHost.start(new Intent(app, FlyerActivity.class));
        assertTrue(empty.isFinishing());
    }
}
