/*
 * Tests the app's analytics tracker against the events the FirebaseAnalytics instance records. The
 * first test drives the splash, deep-link and main activities and checks screen names and events
 * in order. The second calls the tracker's methods directly to pin down parameter formatting and
 * the refusal of null names or bundles. Events are read back through getLoggedEvents, so each
 * check looks at the newest event or at a count taken beforehand.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenravan.rfd.R;
import com.fenravan.rfd.deeplink.DeepLinkActivity;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfd.splash.SplashActivity;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.LoggedEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up analytics (jobs 1-4) through the tracker the app's AppComponent builds. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartupTest {
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    /**
     * Both tests read logged events and the current screen name from this instance.
     */
    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);

    private LoggedEvent last() {
        List<LoggedEvent> events = firebase.getLoggedEvents();
        // Throws if nothing has been logged yet.
        return events.get(events.size() - 1);
    }

    private void assertEvent(LoggedEvent event, String name, String... keyValues) {
        assertEquals(name, event.name);
        // keyValues alternates key and value, so "source", "", "content", "x" expects exactly 2
        // params, and any extra param fails this count.
        assertEquals(keyValues.length / 2, event.params.size());
        for (int i = 0; i < keyValues.length; i += 2) {
            assertTrue(keyValues[i], event.params.containsKey(keyValues[i]));
            // A null expected value still needs the key to be present, as sort_field shows below.
            assertEquals(keyValues[i], keyValues[i + 1], event.params.getString(keyValues[i]));
        }
    }

    @Test
    public void splashDeepLinkNotificationAndDrawerEventsReachFirebase() {
        AnalyticsTracker tracker = app.appComponent.analyticsProvider.get();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The activity receives the same tracker instance that the component provides.
        assertSame(tracker, splash.analytics);
        splash.navigateToTarget();
        assertEquals("Splash", firebase.getCurrentScreenName());

        Intent pushed = new Intent(app, SplashActivity.class).putExtra("target", "rfd://deals/id:5");
        // A pushed target with no source extra logs DeepLink with source as an empty string and
        // the target as content.
        Robolectric.buildActivity(SplashActivity.class, pushed).create().get().navigateToTarget();
        assertEquals("DeepLink", firebase.getCurrentScreenName());
        assertEvent(last(), "DeepLink", "source", "", "content", "rfd://deals/id:5");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rfd://hotdeals/alerts"))
                .putExtra("campaign", "spring").putExtra("target", "rfd://deals/id:7").putExtra("source", "email");
        // Counting before the deep link lets the next checks address its two events by position.
        int before = firebase.getLoggedEvents().size();
        Robolectric.buildActivity(DeepLinkActivity.class, link).create().get().navigateToTarget();
        List<LoggedEvent> events = firebase.getLoggedEvents();
        assertEquals(before + 2, events.size());
        // The notification event comes first: it takes campaign and target from the extras, with
        // source fixed to "notification". The DeepLink event after it takes the intent's source
        // extra and its data URI, not the target.
        assertEvent(events.get(before), "rfd_notification_opened",
                "campaign", "spring", "source", "notification", "content", "rfd://deals/id:7");
        assertEvent(events.get(before + 1), "DeepLink", "source", "email", "content", "rfd://hotdeals/alerts");

        // setup() runs create through resume, so the navigation view and its menu are inflated.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_location));
        // Each drawer item logs Drawer_Click with the item's name under Target.
        assertEvent(last(), "Drawer_Click", "Target", "Location");
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_settings));
        assertEvent(last(), "Drawer_Click", "Target", "Settings");
    }

    @Test
    public void trackerFormatsParametersAndSinkRejectsNulls() {
        AnalyticsTracker tracker = app.appComponent.analyticsProvider.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, before trackHotDeals receives it.
        main.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        // Search terms are lowercased; a null term sets the screen but logs nothing.
        tracker.trackSearchScreen(main, "TV Deals");
        assertEvent(last(), FirebaseAnalytics.Event.SEARCH, FirebaseAnalytics.Param.SEARCH_TERM, "tv deals");
        int count = firebase.getLoggedEvents().size();
        tracker.trackSearchScreen(main, null);
        assertEquals(count, firebase.getLoggedEvents().size());
        assertEquals("Search", firebase.getCurrentScreenName());

        // A null filter keeps sort_field null but sends category_id as the string "null".
        tracker.trackHotDeals(fragment, null);
        assertEquals("Hot Deals", firebase.getCurrentScreenName());
        assertEvent(last(), "select_content", "content_type", "hot_deals", "sort_field", null, "category_id", "null");

        // Content types are lowercased; ids are sent as strings.
        ContentBlock block = new ContentBlock(3, "", "", null, "", "", "DEALS", "", null, "", "holiday");
        tracker.trackHomeItemClick(block, 42);
        // block_id comes from the block's 3 and item_id from the 42 passed in.
        assertEvent(last(), "Home_Item_Click",
                "content_type", "deals", "block_id", "3", "item_id", "42", "campaign", "holiday");

        // The sink refuses a null event name or bundle, and nothing reaches Firebase.
        count = firebase.getLoggedEvents().size();
        assertThrows(NullPointerException.class, () -> tracker.trackNotification(null, "c", "s"));
        assertThrows(NullPointerException.class, () -> tracker.adapter.logEvent("x", (Bundle) null));
        // The count is unchanged, so neither failing call logged a partial event.
        assertEquals(count, firebase.getLoggedEvents().size());
    }
}
