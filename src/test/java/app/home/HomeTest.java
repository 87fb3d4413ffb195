/*
 * Starts the app from its launcher intent and checks Home. It covers the order of the feed's
 * blocks, the More and stores clicks, and Remote Config groups that become tabs. It also covers
 * the fallback chain when remote content is invalid and the API answers 404, plus the promo card,
 * the rating prompt, the banner ad and the update reminder. Helpers walk the screen: home finds
 * the HomeFragment in the container, and list reaches a tab page's RecyclerView through
 * TabPagerAdapter. awaitBlocks waits for a tab's loading indicator to hide, and row scrolls a
 * position into view. withText and find search the view tree depth first, nextStarted reads the
 * recorded intent, and events lists logged analytics names. The screen qualifier fixes the width
 * at 360dp.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dealer.HomeDecorator;
import app.deals.api.DealsApiClient;
import app.deals.model.ContentTab;
import app.deals.model.TabPagerAdapter;
import app.feed.block.BaseBlock;
import app.prefs.AppPrefs;
import app.prefs.DrawerItem;
import app.rfd.response.HomepageHandler;

import com.fenravan.rfd.R;
import com.fenravan.rfd.home.StandaloneContentActivity;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Home: the feed's tabs and blocks from the stand-in, promo cards, the rating prompt, the banner ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    /**
     * Flags the app writes, such as seen prompts, promo campaigns and the ad close time, are read
     * from and reset in these default preferences.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void returningUser() {
        // A city saved, so the first-run city picker does not open.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
    }

    /** The app's start, from the launcher, ending on Home with its feed loaded. */
    private MainActivity startFromLauncher() throws Exception {
        // Allows up to 20 seconds for the launch to pass through to MainActivity.
        Activity screen = AppHost.run(AppHost.launcherIntent(), 20_000);
        assertTrue(screen instanceof MainActivity);
        awaitBlocks((MainActivity) screen, 0);
        return (MainActivity) screen;
    }

    /** Home again, as the launcher's MAIN intent brings it (the splash's remote config kept). */
    private MainActivity openHome() throws Exception {
        // An explicit MAIN intent opens a new MainActivity directly; it does not pass the launcher
        // path again, so the remote config set earlier stays in force.
        MainActivity screen = (MainActivity) AppHost.start(new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class));
        AppHost.idle(500);
        return screen;
    }

    private static HomeFragment home(MainActivity screen) {
        // The fragment itself is the assertion message, so a failure shows what occupies the
        // container instead.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(fragment), fragment instanceof HomeFragment);
        return (HomeFragment) fragment;
    }

    private static RecyclerView list(MainActivity screen, int tab) {
        ViewPager pager = home(screen).requireView().findViewById(R.id.pager);
        Fragment page = ((TabPagerAdapter) pager.getAdapter()).tabs.get(tab).getFragment();
        return page.requireView().findViewById(R.id.recyclerview);
    }

    private static List<BaseBlock> awaitBlocks(MainActivity screen, int tab) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // requireView throws when the fragment has no view yet, so getView is checked for null
            // first.
            ViewPager pager = home(screen).getView() == null ? null : home(screen).requireView().findViewById(R.id.pager);
            // Until the tab list is filled, tabs.get(tab) would throw, so an empty adapter just
            // waits another round.
            if (pager != null && pager.getAdapter() != null && !((TabPagerAdapter) pager.getAdapter()).tabs.isEmpty()) {
                Fragment page = ((TabPagerAdapter) pager.getAdapter()).tabs.get(tab).getFragment();
                View bar = page.getView() == null ? null : page.requireView().findViewById(R.id.loading_indicator);
                // The loop ends once the tab's loading indicator exists and is no longer visible;
                // otherwise it runs up to 1000 rounds of 20 ms.
                if (bar != null && bar.getVisibility() != View.VISIBLE) break;
            }
            AppHost.idle(20);
        }
        return ((ContentAdapter) list(screen, tab).getAdapter()).items;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolling and idling lay the row out; findViewHolderForAdapterPosition returns null for
        // a position that is not laid out.
        list.scrollToPosition(position);
        AppHost.idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too; the
        // search returns the first match in child order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth first in child order, returning the first view of the given type, or null if there
        // is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private List<String> events() {
        // Only the event names are kept, so tests check which events fired without caring about
        // their parameters.
        return FirebaseAnalytics.getInstance(app).getLoggedEvents().stream().map(e -> e.name).collect(Collectors.toList());
    }

    @Test
    public void homeShowsTheStandInsBlocksInOrderAndOpensMoreAndStores() throws Exception {
        MainActivity screen = startFromLauncher();
        List<BaseBlock> blocks = awaitBlocks(screen, 0);
        // All 14 blocks of the stand-in's /homepage have content, and they keep its order.
        List<Integer> ids = blocks.stream().map(b -> b.contentBlock.getBlockId()).collect(Collectors.toList());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14), ids);
        assertEquals("Toronto, ON", screen.getSupportActionBar().getTitle().toString());
        // One group: the tab strip stays hidden.
        assertEquals(View.GONE, find(home(screen).requireView(), TabLayout.class).getVisibility());
        String text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("Latest Deals") && text.contains("Mirrorless camera"));
        assertTrue(text, text.contains("[Maple Electronics] 55\" 4K Smart TV $449.99"));

        // "More" on a block opens its rel_uri, the standalone deal list with the block's source and title.
        RecyclerView list = list(screen, 0);
        // Row 1 is the Latest Deals block; clicking its header is the More action.
        row(list, 1).findViewById(R.id.home_block_header).performClick();
        Intent more = nextStarted();
        assertEquals(StandaloneContentActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("deals", more.getStringExtra("type"));
        assertEquals("Latest Deals", more.getStringExtra("title"));
        assertEquals(blocks.get(1).contentBlock.getContentUriTemplate(), more.getStringExtra("content_uri_template"));
        assertTrue(events().contains("Home_Button_Click"));

        // The stores row's last item opens the stores section.
        RecyclerView stores = (RecyclerView) row(list, 4);
        // Scrolling to the end brings the all-stores item into view before it is searched for.
        stores.scrollToPosition(stores.getAdapter().getItemCount() - 1);
        AppHost.idle(200);
        withText(stores, app.getString(R.string.all_stores)).performClick();
        Intent all = nextStarted();
        assertEquals(MainActivity.class.getName(), all.getComponent().getClassName());
        // MainActivity reopens on the section given in the extra, here the stores section.
        assertEquals(DrawerItem.STORES, all.getSerializableExtra("section"));
    }
    @Test
    public void remoteGroupsMakeTabsAndBlocksWithoutResultsOrTemplateNeverShow() throws Exception {
        // The app's deals client on a server of this test's own, so its request log is this test's.
        StandInServer own = StandInServer.start(0);
        try {
            // The "/d" prefix matches the paths the request log is filtered on below.
            app.appComponent.dealsApiClientProvider.get().baseUrl = own.baseUrl() + "/d";
            Map<String, Object> config = new HashMap<>();
            // Two groups. Deals holds block 21 for dealer 999, which has no results, block 22 for
            // dealer 101, and block 23 with an empty template. Flyers holds block 24.
            config.put("home_content_blocks", "{\"groups\": ["
                    + "{\"title\": \"Deals\", \"blocks\": ["
                    + "{\"block_id\": 21, \"content_type\": \"Offer\", \"title\": \"None\", \"content_uri_template\": \"/offers?dealer_id=999{&city,province,page,per_page}\"},"
                    + "{\"block_id\": 22, \"content_type\": \"Offer\", \"title\": \"Some\", \"content_uri_template\": \"/offers?dealer_id=101{&city,province,page,per_page}\"},"
                    + "{\"block_id\": 23, \"content_type\": \"Offer\", \"title\": \"Blank\", \"content_uri_template\": \"\"}]},"
                    + "{\"title\": \"Flyers\", \"blocks\": ["
                    + "{\"block_id\": 24, \"content_type\": \"Flyer\", \"title\": \"All\", \"content_uri_template\": \"/flyers{?city,province}\"}]}]}");
            // As defaults, these values are what Remote Config returns when Home reads
            // home_content_blocks.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
            MainActivity screen = openHome();
            AppHost.idle(2000);

            TabLayout tabs = find(home(screen).requireView(), TabLayout.class);
            assertEquals(View.VISIBLE, tabs.getVisibility());
            assertEquals("Deals", tabs.getTabAt(0).getText().toString());
            assertEquals("Flyers", tabs.getTabAt(1).getText().toString());
            // The block without results is dropped; the one without a template waits, never asked for.
            List<BaseBlock> shown = ((ContentAdapter) list(screen, 0).getAdapter()).items;
            // Only block 22 remains: 21 was fetched but came back empty, and 23 was never fetched.
            assertEquals(1, shown.size());
            assertEquals(22, shown.get(0).contentBlock.getBlockId());
            List<String> offers = own.requests().stream().filter(r -> r.startsWith("GET /d/offers")).collect(Collectors.toList());
            // Exactly two offer requests, one each for blocks 21 and 22; the blank template adds
            // none.
            assertEquals(offers.toString(), 2, offers.size());
            // The two block requests may come in either order.
            assertTrue(offers.get(0).contains("dealer_id=999") || offers.get(1).contains("dealer_id=999"));
            // With valid remote groups, the feed's /homepage endpoint is never requested.
            assertFalse(own.requests().toString(), own.requests().toString().contains("/d/homepage"));
        } finally {
            own.stop();
        }
    }

    @Test
    public void invalidRemoteContentFallsBackToTheApiAndItsNotFoundToTheBundledHome() throws Exception {
        // The stand-in answers /homepage under an unknown path prefix with a 404.
        DealsApiClient client = app.appComponent.dealsApiClientProvider.get();
        client.baseUrl = client.baseUrl + "/nope";
        Map<String, Object> config = new HashMap<>();
        // This truncated JSON cannot parse, so Home asks the API; the API's 404 then leads to the
        // bundled home with a single tab.
        config.put("home_content_blocks", "{\"groups\": [");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        MainActivity screen = openHome();
        AppHost.idle(1500);

        ViewPager pager = home(screen).requireView().findViewById(R.id.pager);
        List<ContentTab> tabs = new ArrayList<>();
        ((TabPagerAdapter) pager.getAdapter()).tabs.forEach(t -> tabs.add((ContentTab) t));
        assertEquals(1, tabs.size());
        List<String> titles = tabs.get(0).getBlocks().stream().map(ContentBlock::getTitle).collect(Collectors.toList());
        // The bundled home has two blocks, and the first of them is a deal list.
        assertEquals(Arrays.asList("Latest Deals", "Flyers"), titles);
        assertTrue(tabs.get(0).getBlocks().get(0).getContentUriTemplate().startsWith("/offers?"));
    }

    @Test
    public void remotePromoGoesFirstUntilFollowedOrDismissed() throws Exception {
        // The promo that Remote Config publishes (the stand-in's /homepage has none) heads the first tab.
        MainActivity screen = startFromLauncher();
        // The promo comes from Remote Config and sits first in the first tab.
        ContentBlock promo = awaitBlocks(screen, 0).get(0).contentBlock;
        assertEquals("Promo", promo.getContentType());
        assertEquals("winter-savings-2026", promo.getCampaign());
        ((Button) row(list(screen, 0), 0).findViewById(R.id.promo_button)).performClick();
        // The click stores a per-campaign flag named "promo_campaign_" followed by the campaign.
        assertTrue(prefs.getBoolean("promo_campaign_winter-savings-2026", false));
        assertEquals("deals", nextStarted().getStringExtra("type"));
        assertTrue(events().contains("promo_click"));
        // On reopening, the first block is now block 2, so the followed promo no longer shows.
        assertEquals(2, awaitBlocks(openHome(), 0).get(0).contentBlock.getBlockId());

        // Dismissed, it is not shown again either.
        prefs.edit().putBoolean("promo_campaign_winter-savings-2026", false).commit();
        // With the flag cleared just above, the promo heads the first tab again, ready for the
        // dismiss path.
        screen = openHome();
        View card = row(list(screen, 0), 0);
        assertNotNull(withText(card, "Winter Savings Week"));
        withText(card, app.getString(R.string.promo_dismiss)).performClick();
        assertTrue(prefs.getBoolean("promo_campaign_winter-savings-2026", false));
        assertTrue(events().contains("promo_dismiss"));
        assertEquals(2, awaitBlocks(openHome(), 0).get(0).contentBlock.getBlockId());
    }

    private static AlertDialog dialogShowing() {
        // The latest dialog Robolectric saw; the helper fails unless it is an AlertDialog that is
        // still showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateTheAppPromptShowsOnceAndLeadsToTheStoreOrToFeedback() throws Exception {
        // Remote Config's should_rate_app is on: the first home visit asks.
        startFromLauncher();
        AlertDialog dialog = dialogShowing();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Are you enjoying the new app experience?"));
        // The seen flag is written as soon as the prompt shows, before any answer.
        assertTrue(prefs.getBoolean("pref_seen_review_popup", false));
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // Yes swaps the message and buttons inside the same dialog instead of opening a new one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Thanks for your support!"));
        assertEquals("Sure", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        // The second positive click starts a view intent for the app's own store page and closes
        // the dialog.
        assertEquals("market://details?id=com.fenravan.rfd", nextStarted().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(events().contains("rate_app"));

        // Seen once: not shown again.
        openHome();
        // No new dialog was created, so the latest is still the first one, now closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the seen flag makes the next visit ask again, this time for the negative path.
        prefs.edit().putBoolean("pref_seen_review_popup", false).apply();
        openHome();
        dialog = dialogShowing();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle(100);
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Sorry to hear that."));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        Intent mail = nextStarted();
        // The feedback choice starts a chooser whose EXTRA_INTENT wraps the SENDTO mail intent.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void homeBannerAdHidesWithoutAnAdAndItsCloseButtonHidesItForADay() throws Exception {
        MainActivity screen = startFromLauncher();
        View homeView = home(screen).requireView();
        // The ad view is the first child the home screen adds to its container.
        PublisherAdView ad = (PublisherAdView) ((FrameLayout) homeView.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(app.getString(R.string.banner_ad_unit_anchored), ad.getAdUnitId());
        // The ad size follows the 360dp screen width set by the configuration qualifier.
        assertEquals(360, ad.getAdSizes()[0].getWidth());
        // The stand-in has no ad to show: the slot is hidden.
        assertEquals(View.GONE, homeView.findViewById(R.id.ad_view_wrapper).getVisibility());

        // As when the ads service fills the slot: the close button shows, and closing hides the ad for a day.
        homeView.findViewById(R.id.ad_view_wrapper).setVisibility(View.VISIBLE);
        // Calling the listener's onAdLoaded directly plays the part of a filled slot, so the close
        // button appears.
        ad.getAdListener().onAdLoaded();
        View close = homeView.findViewById(R.id.ad_view_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, homeView.findViewById(R.id.ad_view_wrapper).getVisibility());
        assertEquals("The ad will be hidden for 24 hours.", ShadowToast.getTextOfLatestToast());
        assertTrue(events().contains("Dismiss_Ad"));
        // ad_closed is stored in seconds since the epoch; it must lie within the last minute.
        assertTrue(System.currentTimeMillis() / 1000 - prefs.getLong("ad_closed", 0) < 60);

        View again = home(openHome()).requireView();
        assertEquals(View.GONE, again.findViewById(R.id.ad_view_wrapper).getVisibility());
        // Within the day, a reopened Home adds no ad view to the container at all.
        assertEquals(0, ((FrameLayout) again.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void updateReminderOpensTheStorePage() throws Exception {
        // Seven months on this version (472), the rating prompt already seen: the reminder shows; Update opens the store's page.
        prefs.edit().putInt("last_update_version", 472).putBoolean("pref_seen_review_popup", true)
                .putLong("last_update_time", System.currentTimeMillis() / 1000 - 213L * 24 * 3600).apply();
        // last_update_time is in seconds: 213 days back from now.
        startFromLauncher();
        // The rating prompt is marked seen, so the dialog showing here is the update reminder.
        dialogShowing().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page address carries the app's trackingUrl string appended after the package
        // id.
        assertEquals("market://details?id=com.fenravan.rfd" + app.getString(R.string.trackingUrl), store.getDataString());
    }
}
