package com.fenravan.rfd.forums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.browser.BrowserFragment;
import app.browser.EmailAlertsFragment;
import app.forums.ForumsFragment;
import app.forums.SubscribeFragment;
import app.prefs.AppPrefs;
import app.prefs.DrawerItem;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The forums site, a topic page and the e-mail alerts page in the in-app browser, against the stand-in's W and S sites. */
@RunWith(RobolectricTestRunner.class)
public class ForumsWebTest {
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    /**
     * The forums site's base URL from resources. Expected URLs are built by appending paths, for
     * example forums + "/hot-deals-f9/".
     */
    private final String forums = app.getString(R.string.forums_web_endpoint);

    /** A returning user's main screen with the drawer's Forums entry tapped. */
    private BrowserFragment openForums(MainActivity main) throws Exception {
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Selects the drawer entry through the activity's navigation callback, then idles so the
        // fragment swap and its first load happen.
        main.onNavigationItemSelected(drawer.findItem(R.id.drawer_forums));
        AppHost.idle(200);
        return shown(main);
    }

    private static BrowserFragment shown(AppCompatActivity screen) throws Exception {
        // Idles first so a pending fragment swap commits. The assertion message is the fragment's
        // string, or "null" when the container is empty.
        AppHost.idle(100);
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(fragment), fragment instanceof BrowserFragment);
        return (BrowserFragment) fragment;
    }

    private MainActivity mainScreen() throws Exception {
        // Loads the stored city and saves it back before the launcher run, as the flyer tests do.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        return (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
    }

    /** Taps a menu entry of the screen's toolbar, as the user does. */
    private static void tap(Activity screen, int id) throws Exception {
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertNotNull(item);
        // The item must exist and be visible before it is fired, so a hidden entry fails here
        // rather than running silently.
        assertTrue(item.isVisible());
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        AppHost.idle(100);
    }

    /** The user follows a link on the page: the app's client lets the WebView load it, which then lands in its history. */
    private static void follow(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A false return means the client lets the WebView load the link itself, so the test loads
        // it and pushes it into the shadow's history.
        assertFalse(url, client.shouldOverrideUrlLoading(webView, url));
        webView.loadUrl(url);
        // The shadow does not add loads to its history, so without this push back navigation would
        // have no entries to walk.
        shadowOf(webView).pushEntryToHistory(url);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** An app that views every http(s) link, as a phone's browser does. */
    private void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // Registers a made-up activity with a VIEW filter for http and https in the DEFAULT
        // category, so links to outside hosts resolve to an app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    private static FirebaseAnalytics.LoggedEvent lastEvent(Context context, String name) {
        FirebaseAnalytics.LoggedEvent last = null;
        // Scans every logged event and keeps the last one with the name. It returns null when none
        // was logged.
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(context).getLoggedEvents()) {
            if (e.name.equals(name)) last = e;
        }
        return last;
    }

    @Test
    public void drawerForumsBrowsesTheSiteWithRefreshHomeShareAndBackThroughTheWebHistory() throws Exception {
        MainActivity main = mainScreen();
        BrowserFragment page = openForums(main);
        assertTrue(page instanceof ForumsFragment);
        WebView webView = page.webView;
        // The forums page first loads the site root with its trailing slash.
        assertEquals(forums + "/", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Forums", main.getSupportActionBar().getTitle().toString());
        // Seeds the history with the root, so back navigation has a page to return to.
        shadowOf(webView).pushEntryToHistory(forums + "/");

        // A forum of the stand-in's site loads in place; the menu's share hands it on as a forum link.
        follow(webView, forums + "/hot-deals-f9/");
        tap(main, R.id.action_share_forum);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose text is the current forum URL.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(forums + "/hot-deals-f9/", shared.getStringExtra(Intent.EXTRA_TEXT));
        FirebaseAnalytics.LoggedEvent share = lastEvent(app, "share");
        assertEquals("Forum", share.params.getString("content_type"));
        // The item id is derived from the forum path, so "/hot-deals-f9/" is logged as "forum-9".
        assertEquals("forum-9", share.params.getString("item_id"));

        tap(main, R.id.action_refresh);
        // Refresh reloads the WebView once rather than loading a URL again.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Back walks the web history; with none left it leaves the forums section.
        follow(webView, forums + "/maple-electronics-55-4k-smart-tv-449-99-2601001/");
        // The history is root, forum, topic. Two back presses walk to the forum and then the root,
        // each through one goBack.
        main.onBackPressed();
        assertEquals(forums + "/hot-deals-f9/", webView.getUrl());
        main.onBackPressed();
        assertEquals(forums + "/", webView.getUrl());
        assertEquals(2, shadowOf(webView).getGoBackInvocations());

        tap(main, R.id.action_home);
        // Home loads the site root again, and the forums page never shows the subscribe star.
        assertEquals(forums + "/", shadowOf(webView).getLastLoadedUrl());
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.subscribe).isVisible());
    }

    @Test
    public void linksOfTheSiteStayInTheAppAndOtherHostsGoToAnotherApp() throws Exception {
        MainActivity main = mainScreen();
        WebView webView = openForums(main).webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        installBrowser();
        shadowOf(webView).pushEntryToHistory(forums + "/");

        // Both the forums host and the main site host return false, so their links load in place
        // and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, forums + "/contests-freebies-f68/"));
        assertFalse(client.shouldOverrideUrlLoading(webView, app.getString(R.string.rfd_web_endpoint) + "/email-alerts/"));
        assertNull(nextStarted());

        // Any other host returns true and starts a VIEW intent for the link, while the forums page
        // stays in the container.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/some/page"));
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/some/page", outside.getDataString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ForumsFragment);
    }

    @Test
    public void anOutsideLinkNoAppCanOpenLoadsInTheBrowser() throws Exception {
        MainActivity main = mainScreen();
        WebView webView = openForums(main).webView;
        // Without the browser registered, no app resolves the outside link, so the client lets the
        // WebView load it and starts nothing.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/"));
        assertNull(nextStarted());
    }

    @Test
    public void emailAlertsFromTheForumsMenuShowTheLoginNoticeAndBackReturnsToTheForums() throws Exception {
        MainActivity main = mainScreen();
        openForums(main);
        tap(main, R.id.action_email_alerts);
        BrowserFragment alerts = shown(main);
        assertTrue(alerts instanceof EmailAlertsFragment);
        // The alerts page loads the main site's email-alerts path and retitles the action bar.
        assertEquals(app.getString(R.string.rfd_web_endpoint) + "/email-alerts/", shadowOf(alerts.webView).getLastLoadedUrl());
        assertEquals("E-mail Alerts", main.getSupportActionBar().getTitle().toString());

        // The site's login link shows the notice first and still loads the login page.
        WebViewClient client = shadowOf(alerts.webView).getWebViewClient();
        // The login link still returns false, so the page loads, but first a dialog appears with
        // the confirmation text and a Login button.
        assertFalse(client.shouldOverrideUrlLoading(alerts.webView, app.getString(R.string.rfd_web_endpoint) + "/user/login/"));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.confirmation_text), ((android.widget.TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Login", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Back from the alerts page returns the container to the forums page.
        main.onBackPressed();
        AppHost.idle(200);
        assertTrue(shown(main) instanceof ForumsFragment);
    }

    /** The web topic screen for a path of the forums site, once the forums API told it the topic's store. */
    private TopicActivity openTopic(String webPath) throws Exception {
        AppHost.server();
        TopicActivity topic = (TopicActivity) AppHost.start(new Intent(app, TopicActivity.class).putExtra("web_path", webPath));
        MenuItem star = null;
        // Polls up to 300 times at 20 ms until the subscribe item is visible, which happens once
        // the topic's store is known. The screen is returned even if the item never shows.
        for (int i = 0; i < 300 && (star == null || !star.isVisible()); i++) {
            AppHost.idle(20);
            star = ((Toolbar) topic.findViewById(R.id.toolbar)).getMenu().findItem(R.id.subscribe);
        }
        return topic;
    }

    @Test
    public void aTopicOnTheWebLearnsItsStoreAndTheStarSubscribesToIt() throws Exception {
        String path = "/maple-electronics-55-4k-smart-tv-449-99-2601001/";
        TopicActivity topic = openTopic(path);
        SubscribeFragment page = (SubscribeFragment) topic.getSupportFragmentManager().findFragmentById(R.id.topic_container);
        assertEquals(forums + path, shadowOf(page.webView).getLastLoadedUrl());
        Menu menu = ((Toolbar) topic.findViewById(R.id.toolbar)).getMenu();
        // On a topic, the home and e-mail alerts entries are hidden while notification settings
        // and the star are shown.
        assertFalse(menu.findItem(R.id.action_home).isVisible());
        assertFalse(menu.findItem(R.id.action_email_alerts).isVisible());
        assertTrue(menu.findItem(R.id.notifications_settings).isVisible());
        assertEquals("Subscribe", menu.findItem(R.id.subscribe).getTitle().toString());

        // The star subscribes to the topic's store (Maple Electronics, 101) and turns into "Unsubscribe".
        tap(topic, R.id.subscribe);
        AppHost.idle(200);
        assertTrue(app.appComponent.repositoryProvider.get().hasDealer(101));
        assertEquals("Unsubscribe", menu.findItem(R.id.subscribe).getTitle().toString());
        // Subscribing opens the store's alert settings.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Share hands the topic on as a topic link; up from a topic opened on its own opens the hot deals.
        tap(topic, R.id.action_share_forum);
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(forums + path, shared.getStringExtra(Intent.EXTRA_TEXT));
        // The share event's item id is built from the topic id in the path.
        assertEquals("topic-2601001", lastEvent(app, "share").params.getString("item_id"));
        topic.onOptionsItemSelected(menu.findItem(R.id.action_refresh));
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        // A RoboMenuItem with the home id stands in for the toolbar's Up arrow.
        topic.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        Intent up = nextStarted();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // Up from a topic opened on its own starts the main screen on the hot deals section and
        // finishes the topic.
        assertEquals(DrawerItem.HOTDEALS, up.getSerializableExtra("section"));
        assertTrue(topic.isFinishing());
    }

    @Test
    public void theTopicIdComesFromViewtopicsTParameterToo() throws Exception {
        // Here the topic id is read from the t query parameter, and that topic belongs to dealer
        // 102.
        TopicActivity topic = openTopic("/viewtopic.php?t=2601008");
        SubscribeFragment page = (SubscribeFragment) topic.getSupportFragmentManager().findFragmentById(R.id.topic_container);
        assertEquals(forums + "/viewtopic.php?t=2601008", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(((Toolbar) topic.findViewById(R.id.toolbar)).getMenu().findItem(R.id.subscribe).isVisible());
        tap(topic, R.id.subscribe);
        AppHost.idle(200);
        assertTrue(app.appComponent.repositoryProvider.get().hasDealer(102));
    }

    @Test
    public void aPageWithoutATopicIdOrAStoreOffersNoStar() throws Exception {
        // The first path has no topic id, and the second names a topic with no store. Neither
        // should offer the star or notification settings.
        for (String path : new String[] {"/hot-deals-f9/", "/hot-deals-forum-rules-and-posting-guidelines-2600001/"}) {
            TopicActivity topic = (TopicActivity) AppHost.start(new Intent(app, TopicActivity.class).putExtra("web_path", path));
            // There is no visible item to wait for, so each screen is simply given a fixed 1.5
            // seconds to settle.
            AppHost.idle(1500);
            Menu menu = ((Toolbar) topic.findViewById(R.id.toolbar)).getMenu();
            assertFalse(path, menu.findItem(R.id.subscribe).isVisible());
            assertFalse(path, menu.findItem(R.id.notifications_settings).isVisible());
        }
    }
}
