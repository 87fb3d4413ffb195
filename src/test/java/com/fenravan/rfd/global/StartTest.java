/*
 * Checks app start-up under Robolectric: what the Application sets up before any test body runs
 * (notification channels, a periodic job, a messaging topic, night mode), the launcher path
 * through splash to MainActivity with its drawer and back handling, and the update reminder driven
 * by stored version and time prefs. The first test only reads state, relying on the runner having
 * created the application. The others seed SharedPreferences before the activity starts, because
 * the screens read them while being created.
 */
package com.fenravan.rfd.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: application bootstrap, splash to the main screen and its drawer, the update reminder. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void bootstrapCreatesChannelsSchedulesAlertsJobAndAppliesNightMode() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Four channels in all; only the general and alerts ones are checked by id, at default and
        // low importance.
        assertEquals(4, notifications.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                notifications.getNotificationChannel("com.fenravan.rfd.notifications.general").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                notifications.getNotificationChannel("com.fenravan.rfd.notifications.alerts").getImportance());

        // Job 101 must be pending, repeat every 20 minutes (1,200,000 ms), persist across reboots
        // and run the alerts checker service.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(101);
        assertNotNull(job);
        assertEquals(TimeUnit.MINUTES.toMillis(20), job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals("com.welterix.components.alerts.service.AlertsChecker", job.getService().getClassName());

        // The app subscribes to the "android" topic but not to "all".
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("android"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));
        // The night mode pref is written on first read, and that mode applied.
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("pref_night_mode", null);
        // The pref holds the mode number as a string, so it is parsed to compare with
        // AppCompatDelegate's mode.
        assertEquals(Integer.parseInt(stored), AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void launcherGoesThroughSplashToMainScreenWithItsDrawer() throws Exception {
        // A returning user (a city saved; a first run asks for one first, see LocationTest) who has
        // seen the rating prompt (see HomeTest).
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        // Set so that no rating prompt shows, which keeps getLatestDialog null further down.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_seen_review_popup", true).commit();
        Activity screen = AppHost.run(AppHost.launcherIntent(), 20_000);
        assertTrue(screen instanceof MainActivity);
        // The splash stored the stand-in's settings on its way through.
        String settings = PreferenceManager.getDefaultSharedPreferences(app).getString("settings", "");
        assertTrue(settings, settings.contains("Holiday Gift Deals"));

        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu();
        assertEquals("Toronto", menu.findItem(R.id.drawer_location).getTitle().toString());
        assertEquals("Hot Deals", menu.findItem(R.id.drawer_hot_deals).getTitle().toString());
        // A first start of this version records it, and no update is due.
        assertEquals(472, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_update_version", 0));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(menu.findItem(R.id.nav_update).isVisible());
        // Passing false skips the animation, so the drawer is open at once.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back closes an open drawer first; on Home, with the drawer closed, it leaves the app.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        drawer.closeDrawer(Gravity.START, false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void updateReminderShowsOnceWhenThisVersionIsOld() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Seven months on this version (472): the dialog shows once and the Update entry appears.
        long sevenMonthsAgo = System.currentTimeMillis() / 1000 - TimeUnit.DAYS.toSeconds(213);
        // apply updates the in-memory prefs at once, so the activity built next reads them.
        prefs.edit().putInt("last_update_version", 472).putLong("last_update_time", sevenMonthsAgo).apply();
        // setup drives the activity through its lifecycle to resumed, so the reminder has shown by
        // the time get returns.
        MainActivity due = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(prefs.getBoolean("last_update_dialog_viewed", false));
        assertTrue(((NavigationView) due.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_update).isVisible());
        dialog.dismiss();

        // A second MainActivity on the same prefs: the latest dialog is still the dismissed one,
        // so no new reminder was shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
