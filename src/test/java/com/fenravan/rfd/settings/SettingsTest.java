/*
 * Drives the settings screen under Robolectric, opened from the main screen's drawer or by the
 * SettingsIntent link. It clicks preferences and checks the intents, results, theme colours and
 * toasts they produce. openFromDrawer returns the main and settings activities in that order, so
 * the location test can hand the settings result to the main screen with receiveResult. fragment
 * and pref reach the SettingsFragment in the container, and nextStarted takes the next intent from
 * the application's queue of started activities.
 */
package com.fenravan.rfd.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.deeplink2.SettingsIntent;
import app.prefs.AppPrefs;
import app.ui.settings.SettingsFragment;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.LocationActivity;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.model.location.City;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The settings screen from the drawer: its preferences, and the about section with its hidden debug entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static SettingsFragment fragment(Activity settings) {
        return (SettingsFragment) ((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Fails with the key as message if the preference is missing, so a wrong key is reported by
     * name.
     */
    private static Preference pref(Activity settings, String key) {
        Preference preference = fragment(settings).findPreference(key);
        assertNotNull(key, preference);
        return preference;
    }

    private static Intent nextStarted(Activity activity) {
        // Read from the application shadow, where starts from any activity are queued; each call
        // takes the next one.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** A returning user's main screen, and the settings screen its drawer's Settings entry opens. */
    private Activity[] openFromDrawer() throws Exception {
        // Saves back the stored city so a city is present, as for a returning user, before the
        // main screen is run.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        Activity main = AppHost.run(AppHost.launcherIntent(), 20_000);
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        ((MainActivity) main).onNavigationItemSelected(menu.findItem(R.id.drawer_settings));
        Activity settings = AppHost.next(main, 5_000);
        assertTrue(settings instanceof SettingsActivity);
        // peek leaves the request queued, so the location test can later take it with
        // getNextStartedActivityForResult and answer it.
        assertEquals(1240, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        return new Activity[] {main, settings};
    }

    @Test
    public void changeLocationOpensTheCityScreenAndTheCityReachesTheDrawer() throws Exception {
        Activity[] screens = openFromDrawer();
        Activity main = screens[0], settings = screens[1];
        assertTrue(AppHost.visibleText(settings).contains("Settings"));

        pref(settings, "change_location").performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // Change location starts LocationActivity for a result with request code 1236.
        assertEquals(1236, request.requestCode);
        assertEquals(LocationActivity.class.getName(), request.intent.getComponent().getClassName());

        // The city screen's result is passed on to the main screen, whose drawer shows the city.
        Intent picked = new Intent().putExtra("city", new City("Calgary, AB", 51.04, -114.07, "calgary-ab"));
        // Answering OK with a city makes the settings screen finish with that result.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertTrue(settings.isFinishing());
        // The settings screen's result code and intent go to the main screen's queued request, as
        // if settings had returned to it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // The drawer shows only the part before the comma, so "Calgary, AB" appears as "Calgary".
        assertEquals("Calgary", menu.findItem(R.id.drawer_location).getTitle().toString());
    }

    @Test
    public void darkThemeAndBackSwitchTheColoursAndNotificationsOpenTheSystemSettings() throws Exception {
        Activity settings = openFromDrawer()[1];

        // The system's own per-app notification screen; before Android 8 (entry hidden here) by package and uid.
        assertFalse(pref(settings, "pref_notifications_pre_oreo").isVisible());
        // On this Android level the Oreo entry opens the system's per-app notification settings,
        // naming the package.
        pref(settings, "pref_notifications_oreo").performClick();
        Intent system = nextStarted(settings);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The hidden pre-Oreo entry still answers a click, with the package and uid extras shown
        // below.
        pref(settings, "pref_notifications_pre_oreo").performClick();
        system = nextStarted(settings);
        assertEquals(app.getPackageName(), system.getStringExtra("app_package"));
        assertEquals(app.getApplicationInfo().uid, system.getIntExtra("app_uid", -1));

        // Dark, then Light again: the mode is applied, and the settings screen and the main screen
        // behind it are recreated in the mode's colours.
        assertEquals(Color.WHITE, background(settings));
        ((ListPreference) pref(settings, "pref_night_mode")).setValue("2");
        // setValue applies the mode at once: "2" maps to MODE_NIGHT_YES and, below, "1" to
        // MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppHost.idle(300);
        // The mode change recreates the activity, so the old instance is destroyed and the new one
        // is found by its lifecycle stage.
        assertTrue(settings.isDestroyed());
        settings = resumed(SettingsActivity.class);
        // Both the new settings screen and the main screen behind it resolve the dark background
        // 0xFF121212.
        assertEquals(0xFF121212, background(settings));
        assertEquals(0xFF121212, background(resumed(MainActivity.class)));
        assertTrue(AppHost.visibleText(settings).contains("Dark"));

        ((ListPreference) pref(settings, "pref_night_mode")).setValue("1");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        AppHost.idle(300);
        assertEquals(Color.WHITE, background(resumed(SettingsActivity.class)));
        assertEquals(Color.WHITE, background(resumed(MainActivity.class)));
    }

    /** The screen's background colour, as its theme resolves it. */
    private static int background(Activity screen) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so data holds the final colour, not a resource id.
        screen.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    private static <T extends Activity> T resumed(Class<T> type) {
        // Returns the first resumed activity of the given type and fails the test if there is
        // none.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(a)) return type.cast(a);
        }
        throw new AssertionError(type.getSimpleName() + " not resumed");
    }

    @Test
    public void aboutLinksAndFiveTapsOnTheVersionUnlockDebug() throws Exception {
        // As the link router launches it (rfd://settings): a new task.
        SettingsIntent link = new SettingsIntent();
        link.clearTask = true;
        link.launch(app);
        // launch only records an ACTION_VIEW intent, which the test then starts itself.
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launched.getAction());
        Activity settings = AppHost.start(launched);
        // The version entry's summary is the version name.
        assertEquals("3.21.8", pref(settings, "pref_about_version").getSummary().toString());

        pref(settings, "pref_about_policy").performClick();
        // Each about link starts a view intent whose data is the matching string resource; the
        // beta address is formatted with the package name.
        assertEquals(app.getString(R.string.privacy_url), nextStarted(settings).getDataString());
        pref(settings, "pref_about_terms").performClick();
        assertEquals(app.getString(R.string.terms_url), nextStarted(settings).getDataString());
        pref(settings, "pref_about_join_beta").performClick();
        assertEquals(app.getString(R.string.beta_url, app.getPackageName()), nextStarted(settings).getDataString());
        pref(settings, "pref_contact").performClick();
        // Contact starts an intent that carries the email intent as EXTRA_INTENT; its body
        // includes the version name and build code.
        Intent email = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Build 3.21.8 (472)"));

        // Four taps leave the debug section absent; the fifth unlocks it with a toast and adds the
        // debug entries.
        for (int tap = 1; tap <= 4; tap++) pref(settings, "pref_about_version").performClick();
        assertNull(fragment(settings).findPreference("pref_debug"));
        pref(settings, "pref_about_version").performClick();
        assertEquals("Debug Mode Unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals("472 - production - release", pref(settings, "pref_debug_version_code").getSummary().toString());
        // A further tap after unlocking must not add entries again.
        int entries = fragment(settings).getPreferenceScreen().getPreferenceCount();
        pref(settings, "pref_about_version").performClick();
        assertEquals(entries, fragment(settings).getPreferenceScreen().getPreferenceCount());

        pref(settings, "pref_debug_fcm").performClick();
        AppHost.idle(50);
        // After the click the FCM entry shows a summary of 36 characters.
        String token = pref(settings, "pref_debug_fcm").getSummary().toString();
        assertEquals(36, token.length());

        // Up leaves the settings screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up, sent as android.R.id.home, finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
