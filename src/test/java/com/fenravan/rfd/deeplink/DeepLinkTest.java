/*
 * Drives the app's entry points under Robolectric and asserts which screen each one reaches. Links
 * go through AppHost.linkIntent and AppHost.run, which give back the resulting activity. For
 * MainActivity, section polls the fragment container until the wanted type appears, and tests then
 * read intent extras or fragment arguments. Further tests cover a push message handled by
 * FcmService whose tap intent is replayed, a target passed to the splash, and the launcher
 * shortcuts read from the splash's manifest meta-data. Before each test the loaded city is saved
 * back, so every test starts with a stored city.
 */
package com.fenravan.rfd.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.article.NewsFragment;
import app.deals.DealsFragment;
import app.flyer.ui.FlyersFragment;
import app.forums.ForumsFragment;
import app.home.HomeFragment;
import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.flyers.FlyerActivity;
import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.news.ArticleActivity;
import com.fenravan.rfd.notifications.FcmService;
import com.fenravan.rfd.offers.deal.DealActivity;
import com.fenravan.rfd.settings.SettingsActivity;
import com.fenravan.rfd.splash.SplashActivity;
import com.fenravan.rfdapilib.forums.model.Filter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Links into the app: rfd:// links and site links through DeepLinkActivity, a push target through the
 * splash, and the launcher shortcuts, each to the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        // Loads the current city and saves it back, so a saved city exists before any screen
        // opens.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
    }

    private static Activity open(String link) throws Exception {
        return AppHost.run(AppHost.linkIntent(link), 20_000);
    }

    /** The fragment the main screen shows once it has one of the given type. */
    private static <T extends Fragment> T section(Activity screen, Class<T> type) throws Exception {
        // Fails with the activity's string form when the link did not end on the main screen.
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);
        // The container's fragment is set after the activity starts, so this polls up to 300
        // times, idling 10 each round, before failing.
        for (int i = 0; i < 300; i++) {
            Fragment shown = ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container);
            if (type.isInstance(shown)) return type.cast(shown);
            AppHost.idle(10);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static boolean inNewTask(Activity screen) {
        int flags = screen.getIntent().getFlags();
        // Both flags are required; NEW_TASK alone does not count.
        return (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
    }

    @Test
    public void rfdLinksOpenTheirScreensInANewTask() throws Exception {
        Activity deal = open("rfd://deals/id:70001");
        assertTrue(deal instanceof DealActivity);
        assertTrue(inNewTask(deal));
        // The deal's text loads after the screen opens, so this idles until the title appears or
        // 300 rounds pass.
        for (int i = 0; i < 300 && !AppHost.visibleText(deal).contains("55\" 4K Smart TV with HDR"); i++) AppHost.idle(10);
        assertTrue(AppHost.visibleText(deal), AppHost.visibleText(deal).contains("55\" 4K Smart TV with HDR"));

        Activity flyer = open("rfd://flyers/id:801");
        assertTrue(flyer instanceof FlyerActivity);
        // The numeric id from the link, 801, becomes the flyer_id extra. The getIntExtra default
        // of 0 would show a missing extra.
        assertEquals(801, flyer.getIntent().getIntExtra("flyer_id", 0));

        // The type: and slug: segments become the article_type and article_slug extras.
        Activity article = open("rfd://news/type:news/slug:boxing-week-2026-what-to-expect");
        assertTrue(article instanceof ArticleActivity);
        assertEquals("boxing-week-2026-what-to-expect", article.getIntent().getStringExtra("article_slug"));
        assertEquals("news", article.getIntent().getStringExtra("article_type"));

        // The query's sort and category are parsed into the Filter passed as extra_filter.
        HotDealsFragment hotDeals = section(open("rfd://hotdeals?sort=last_post_date&category=5"), HotDealsFragment.class);
        Filter filter = hotDeals.requireArguments().getParcelable("extra_filter");
        assertEquals("last_post_date", filter.getSortField());
        assertEquals(5, filter.getCategoryId());

        // The getInt default of 0 differs from the expected -1, so a pass shows the argument was
        // set for the category:holiday link.
        assertEquals(-1, section(open("rfd://flyers/category:holiday"), FlyersFragment.class).requireArguments().getInt("default_category_id", 0));
        section(open("rfd://news"), NewsFragment.class);
        // The forum id -5 maps to a forum URL ending in "/w/".
        assertTrue(section(open("rfd://forums/id:-5"), ForumsFragment.class).requireArguments().getString("extra_url").endsWith("/w/"));
        assertTrue(open("rfd://settings") instanceof SettingsActivity);

        // The link is tracked with its source.
        FirebaseAnalytics.LoggedEvent last = null;
        // Keeps the last DeepLink event, which belongs to the settings link opened just above. It
        // is logged with source "web" even for an rfd link.
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(app).getLoggedEvents()) if (e.name.equals("DeepLink")) last = e;
        assertEquals("rfd://settings", last.params.getString("content"));
        assertEquals("web", last.params.getString("source"));
    }

    @Test
    public void unknownHostsAndBadIdsFallBackToTheMainAndListScreens() throws Exception {
        Activity unknown = open("rfd://nowhere/at/all");
        // An unknown host falls back to the main screen, started with ACTION_MAIN and payload 0. A
        // default of -1 would show a missing payload.
        section(unknown, HomeFragment.class);
        assertEquals(Intent.ACTION_MAIN, unknown.getIntent().getAction());
        assertEquals(0, unknown.getIntent().getIntExtra("payload", -1));

        // The tab number in the link is passed through as the payload, here 2.
        assertEquals(2, open("rfd://home/tab:2").getIntent().getIntExtra("payload", -1));
        // A deal id that is not a number opens the deals list with category_id 0 instead of a deal
        // screen.
        assertEquals(0, section(open("rfd://deals/id:many"), DealsFragment.class).requireArguments().getInt("category_id", -1));
        // A hot deals id without a number opens the (unfiltered) list.
        assertNull(section(open("rfd://hotdeals/id"), HotDealsFragment.class).requireArguments().getParcelable("extra_filter"));
        // So does one whose category is not a number.
        assertNull(section(open("rfd://hotdeals?category=all"), HotDealsFragment.class).requireArguments().getParcelable("extra_filter"));
        // Main-site pages cut short before the part that names a store open the main screen.
        section(open("https://www.bargain-portal.example/browse"), HomeFragment.class);
        section(open("https://www.bargain-portal.example/canada/"), HomeFragment.class);
    }

    @Test
    public void siteLinksRouteThroughTheRouterOrTheMapper() throws Exception {
        // The forums site: a forum page; the hot deals forum opens its list.
        section(open("https://forums.bargainboard.example/hot-deals-f9/"), HotDealsFragment.class);
        // The same on the forums site the app is built against (the stand-in), handed to the app.
        Intent standIn = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.forums_web_endpoint) + "/contests-freebies-f68/"))
                .setClass(app, DeepLinkActivity.class);
        // The forum number in the path carries over: the page ending "-f68/" becomes an extra_url
        // ending "/w/forum-f68/".
        ForumsFragment forum = section(AppHost.run(standIn, 20_000), ForumsFragment.class);
        assertTrue(forum.requireArguments().getString("extra_url").endsWith("/w/forum-f68/"));

        // The main site's pages are mapped to rfd links first.
        Activity deal = open("https://www.bargain-portal.example/deal/maple-electronics/55-4k-tv-maple-electronics-70001");
        assertTrue(deal instanceof DealActivity);
        // A main-site deal page passes its last path segment as deal_slug rather than a numeric
        // id.
        assertEquals("55-4k-tv-maple-electronics-70001", deal.getIntent().getStringExtra("deal_slug"));
        assertEquals(DealsFragment.class, section(open("https://www.bargain-portal.example/in/toronto/deals"), DealsFragment.class).getClass());
        // A page of neither site's known paths opens the main screen.
        section(open("https://www.bargainboard.example/about/"), HomeFragment.class);
    }

    @Test
    public void notificationSettingsLinkOpensTheSystemScreenOfTheApp() throws Exception {
        // Uses AppHost.start, not run, because the link leaves the app for a system settings
        // screen. The test then watches which activity gets started.
        Activity link = AppHost.start(AppHost.linkIntent("rfd://settings/notifications"));
        Intent opened = null;
        // Polls the shadow application for the next started activity, idling 10 each round for at
        // most 500 rounds.
        for (int i = 0; i < 500 && opened == null; i++) {
            AppHost.idle(10);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The link activity finishes itself after handing off to the system screen.
        assertTrue(link.isFinishing());
    }

    @Test
    public void aTappedPushNotificationOpensItsTargetAndIsTracked() throws Exception {
        // Called first because the deal screen opened below loads from AppHost's server.
        AppHost.server();
        Bundle message = new Bundle();
        // The gcm.notification.title key makes the RemoteMessage carry a notification title.
        // target and campaign arrive as data entries.
        message.putString("gcm.notification.title", "Weekend sale");
        message.putString("target", "rfd://deals/id:70036");
        message.putString("campaign", "weekend");
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(message));
        // FcmService posts the notification with a null tag and id 0.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(null, 0);

        Activity screen = AppHost.run(shadowOf(shown.contentIntent).getSavedIntent(), 20_000);
        assertTrue(screen instanceof DealActivity);
        // The id 70036 from the target link becomes the deal_id extra.
        assertEquals(70036, screen.getIntent().getIntExtra("deal_id", 0));
        assertTrue(FirebaseAnalytics.getInstance(app).getLoggedEvents().stream()
                .anyMatch(e -> e.name.equals("rfd_notification_opened") && "weekend".equals(e.params.getString("campaign"))));
    }

    @Test
    public void pushTargetOnTheSplashOpensItsScreen() throws Exception {
        // A launcher intent with a target extra makes the splash go straight to that screen in a
        // new task.
        Activity screen = AppHost.run(AppHost.launcherIntent().putExtra("target", "rfd://flyers/id:802"), 20_000);
        assertTrue(screen instanceof FlyerActivity);
        assertEquals(802, screen.getIntent().getIntExtra("flyer_id", 0));
        assertTrue(inNewTask(screen));
    }

    @Test
    public void launcherShortcutsOpenDealsFlyersForumsAndHotDeals() throws Exception {
        // The shortcuts XML resource id is read from the splash activity's android.app.shortcuts
        // meta-data.
        ActivityInfo splash = app.getPackageManager().getActivityInfo(new ComponentName(app, SplashActivity.class), PackageManager.GET_META_DATA);
        int xml = splash.metaData.getInt("android.app.shortcuts");
        List<String> ids = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        XmlResourceParser parser = app.getResources().getXml(xml);
        String ns = "http://schemas.android.com/apk/res/android";
        // Walks the shortcuts XML. Each shortcut tag adds its id, and each intent tag builds an
        // Intent from its android: attributes. Ids and intents are paired only by position, so the
        // checks below assume one intent per shortcut, in the same order.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("shortcut")) ids.add(parser.getAttributeValue(ns, "shortcutId"));
            if (parser.getName().equals("intent")) {
                intents.add(new Intent(parser.getAttributeValue(ns, "action"), Uri.parse(parser.getAttributeValue(ns, "data")))
                        .setClassName(parser.getAttributeValue(ns, "targetPackage"), parser.getAttributeValue(ns, "targetClass")));
            }
        }
        // The order matters: intents.get(0) to get(3) are checked against deals, flyers, forums
        // and hot deals in this order.
        assertEquals(List.of("deals_shortcut_id", "flyers_shortcut_id", "forums_shortcut_id", "hotdeals_shortcut_id"), ids);
        section(AppHost.run(intents.get(0), 20_000), DealsFragment.class);
        section(AppHost.run(intents.get(1), 20_000), FlyersFragment.class);
        section(AppHost.run(intents.get(2), 20_000), ForumsFragment.class);
        section(AppHost.run(intents.get(3), 20_000), HotDealsFragment.class);
    }
}
