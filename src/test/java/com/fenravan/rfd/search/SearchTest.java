/*
 * Exercises search under Robolectric: a query typed into a screen's toolbar SearchView, the
 * SearchActivity it starts, the tabs of its SearchFragment, the recent-queries provider, and link
 * intents sent straight to SearchActivity. search walks the view tree for the toolbar's search
 * item, gives the field the SearchableInfo built by searchableOf, submits the query and waits for
 * the next activity. results and offerIds poll with waitFor until fragments and lists are filled,
 * and recentQueries reads back the queries stored by earlier submissions.
 */
package com.fenravan.rfd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.OfferListAdapter;
import app.browser.WebViewFragment;
import app.deals.category.CategoryDealsFragment;
import app.deals.search.SearchDealsFragment;
import app.flyers.products.FlyerProductsFragment;
import app.prefs.AppPrefs;
import app.ui.search.SearchFragment;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.offers.deal.DealActivity;
import com.fenravan.rfdapilib.rfd.model.Offer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search: the toolbar's query from the main screen, the result tabs from the stand-in, recent queries. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        // Saves back the city that loadCity returns, so a city is stored before each test, as for
        // a returning user.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of AppHost.idle(10); the final check fails with "timed out" if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) AppHost.idle(10);
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * What the phone's search manager answers for an activity: its own searchable, or the one its
     * default_searchable meta-data names (Robolectric's search manager answers none).
     */
    private SearchableInfo searchableOf(ComponentName component) throws Exception {
        PackageManager pm = app.getPackageManager();
        // If the activity's meta-data names a default_searchable, that activity's info is used
        // instead; a name starting with a dot is relative to the package, so ".Finder" becomes the
        // package name followed by ".Finder".
        ActivityInfo info = pm.getActivityInfo(component, PackageManager.GET_META_DATA);
        String target = info.metaData.getString("android.app.default_searchable");
        if (target != null) {
            info = pm.getActivityInfo(new ComponentName(app.getPackageName(),
                    target.startsWith(".") ? app.getPackageName() + target : target), PackageManager.GET_META_DATA);
        }
        // getActivityMetaData is not part of the public SDK, so it is called by reflection as a
        // static method with flags 0.
        return (SearchableInfo) SearchableInfo.class
                .getMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class)
                .invoke(null, app, info, 0);
    }

    /** Types the query into the screen's search field and submits it, as the user does. */
    private SearchActivity search(Activity screen, String query) throws Exception {
        MenuItem item = null;
        // The toolbar menu may appear only after the screen has run a while, so the tree is
        // searched again after each idle, up to 300 times.
        for (int i = 0; i < 300 && item == null; i++) {
            AppHost.idle(10);
            item = searchItem(screen.getWindow().getDecorView());
        }
        assertNotNull(item);
        item.expandActionView();
        SearchView field = (SearchView) item.getActionView();
        // The submitted query goes wherever this searchable info points, and Robolectric's search
        // manager supplies none, so it is set by hand.
        field.setSearchableInfo(searchableOf(screen.getComponentName()));
        // Passing true submits the query, as pressing the search key does.
        field.setQuery(query, true);
        // Waits up to 10_000 for the activity the submission starts; its string form is the
        // failure message if it is not a SearchActivity.
        Activity next = AppHost.next(screen, 10_000);
        assertTrue(String.valueOf(next), next instanceof SearchActivity);
        return (SearchActivity) next;
    }

    /** The search item of the screen's toolbar. */
    private static MenuItem searchItem(View view) {
        // Depth-first: a Toolbar holding the search item returns it, a ViewGroup tries its
        // children in order and the first match wins, and any other view gives null.
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(R.id.action_search) != null) {
            return ((Toolbar) view).getMenu().findItem(R.id.action_search);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MenuItem found = searchItem(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SearchFragment results(SearchActivity screen) throws Exception {
        // Waits until the container holds a SearchFragment whose pager field is set, since the tab
        // checks read the pager.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container) instanceof SearchFragment
                && ((SearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container)).pager != null);
        return (SearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container);
    }

    private static List<Integer> offerIds(Fragment tab) throws Exception {
        // A tab's results are the RecyclerView tagged cat-search; the wait ends once it holds at
        // least one item.
        waitFor(() -> tab.getView() != null && tab.getView().findViewWithTag("cat-search") != null
                && ((RecyclerView) tab.getView().findViewWithTag("cat-search")).getAdapter().getItemCount() > 0);
        List<Integer> ids = new ArrayList<>();
        RecyclerView grid = tab.getView().findViewWithTag("cat-search");
        // Only positive offer ids are kept, so list entries with id 0 or below are left out.
        for (Offer offer : ((OfferListAdapter) grid.getAdapter()).getOffers()) if (offer.getOfferId() > 0) ids.add(offer.getOfferId());
        return ids;
    }

    private List<String> recentQueries() {
        List<String> queries = new ArrayList<>();
        // Reads the query column of every row of the recent-queries provider's suggestions table;
        // try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.fenravan.rfd.search.RecentQueriesProvider/suggestions"),
                null, null, null, null)) {
            while (c.moveToNext()) queries.add(c.getString(c.getColumnIndexOrThrow("query")));
        }
        return queries;
    }

    @Test
    public void searchFromTheMainScreenShowsDealsProductsFlyersAndHotDealsTabs() throws Exception {
        MainActivity main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        // Surrounding spaces are trimmed, so "  coffee " becomes the query "coffee".
        SearchActivity screen = search(main, "  coffee ");
        assertEquals("coffee", screen.query);
        SearchFragment results = results(screen);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.adapter.getCount(); i++) titles.add(results.adapter.getPageTitle(i).toString());
        assertEquals(List.of("Deals", "Products", "Flyers", "Hot Deals"), titles);
        // A search started from the main screen opens on the first tab.
        assertEquals(0, results.pager.getCurrentItem());

        // The stand-in's editorial and product deals that match, the flyer product, the forum's search page.
        assertTrue(results.adapter.getItem(0) instanceof SearchDealsFragment);
        assertEquals(List.of(70035), offerIds(results.adapter.getItem(0)));
        // The products tab lists its two matches in answer order, 70034 then 70012.
        assertEquals(List.of(70034, 70012), offerIds(results.adapter.getItem(1)));
        FlyerProductsFragment flyers = (FlyerProductsFragment) results.adapter.getItem(2);
        // Flyer results are counted only once their loading layout is hidden.
        waitFor(() -> flyers.loadingLayout != null && flyers.loadingLayout.getVisibility() == View.GONE);
        assertTrue(AppHost.visibleText(screen), flyers.adapter.getItemCount() > 0);
        WebViewFragment forum = (WebViewFragment) results.adapter.getItem(3);
        waitFor(() -> forum.webView != null);
        // The forum tab loads the forum search page with the trimmed query as its keywords.
        assertEquals(app.getString(R.string.forums_web_endpoint) + "/search.php?keywords=coffee", shadowOf(forum.webView).getLastLoadedUrl());
        assertTrue(recentQueries().contains("coffee"));

        // The tab shown is kept for the next search from the search screen.
        results.tabs.getTabAt(2).select();
        // Selecting the third tab stores index 2 in currentTabId, which the next search passes on
        // as the tab extra.
        assertEquals(2, screen.currentTabId);
        SearchActivity again = search(screen, "boots");
        assertEquals(2, again.getIntent().getIntExtra("tab", -1));
        assertEquals(2, results(again).pager.getCurrentItem());
        assertTrue(recentQueries().contains("boots"));
    }

    @Test
    public void anEmptyQueryListsAllDealsAndIsNotRemembered() throws Exception {
        // A query of spaces only, sent straight to SearchActivity.
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(app, SearchActivity.class).putExtra(SearchManager.QUERY, "   ");
        SearchActivity screen = (SearchActivity) AppHost.start(intent);
        SearchFragment results = results(screen);
        // Trimmed, the query is empty.
        assertEquals("", results.query);
        // The deals tab falls back to the deal list of all categories.
        assertTrue(results.adapter.getItem(0) instanceof CategoryDealsFragment);
        // An empty query is not stored among the recent queries.
        assertFalse(recentQueries().contains(""));
    }

    @Test
    public void aSuggestedLinkOpensItsScreenAndClosingTheFieldLeavesSearch() throws Exception {
        // A link intent carrying a query: the activity starts the link's screen and finishes
        // itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rfd://deals/id:70035")).setClass(app, SearchActivity.class)
                .putExtra("query", "coffee");
        Activity screen = AppHost.start(link);
        assertTrue(screen.isFinishing());
        assertTrue(AppHost.next(screen, 5_000) instanceof DealActivity);
        // A suggested link that no screen of the app takes only closes search.
        assertTrue(AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bargainboard.example/about/")).setClass(app, SearchActivity.class)
                .putExtra("query", "coffee")).isFinishing());

        // A plain search, to check the field: its item is expanded with the query filled in, and
        // collapsing it finishes the activity.
        SearchActivity search = (SearchActivity) AppHost.start(new Intent(Intent.ACTION_SEARCH).setClass(app, SearchActivity.class)
                .putExtra(SearchManager.QUERY, "tv"));
        results(search);
        MenuItem item = searchItem(search.getWindow().getDecorView());
        // The item is found only after results exist; expansion may come later, so it is awaited
        // too.
        waitFor(item::isActionViewExpanded);
        assertEquals("tv", ((SearchView) item.getActionView()).getQuery().toString());
        item.collapseActionView();
        assertTrue(search.isFinishing());
    }
}
