/*
 * Drives the city picker under Robolectric: the first-run flow from splash to main screen to
 * LocationActivity, the Continue button, and detection that combines a shadowed last-known fix and
 * geocoder address with the server's answer. Helpers launch screens through AppHost, hand the
 * picker's result back to its caller with receiveResult as the system would, and build Location
 * fixes and Address values. PlaceGeocoder's fields are static and so shared by every test in the
 * class. The detection tests set address before they tap Detect, and the test that turns on
 * noAddress resets it in a finally block.
 */
package com.fenravan.rfd.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.model.location.City;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Choosing the city: the first-run picker, the drawer's Location entry, detection through the stand-in's /location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.PlaceGeocoder.class)
public class LocationTest {
    /**
     * Robolectric's application context; AppPrefs reads and writes through it, so the saved city
     * checked here is the one the screens stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The phone's geocoder: answers with the address set here, none, or fails as without a network. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Null makes getFromLocation throw IOException, the path the coordinates-only test takes;
         * any other value is returned as the single result.
         */
        static Address address;
        /**
         * Checked before address, so when set it wins: an empty list comes back rather than a
         * failure.
         */
        static boolean noAddress;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (noAddress) return Collections.emptyList();
            if (address == null) throw new IOException("no geocoder service");
            return Collections.singletonList(address);
        }
    }

    /**
     * Only locality and admin area are filled; the drawer test expects Winnipeg and Manitoba to
     * come back from the server as "Winnipeg, MB".
     */
    private static Address address(String locality, String adminArea) {
        Address a = new Address(Locale.CANADA);
        a.setLocality(locality);
        a.setAdminArea(adminArea);
        return a;
    }

    /**
     * The main screen titles this item with the bare city name, e.g. "Ottawa" for the city named
     * "Ottawa, ON".
     */
    private String drawerLocation(Activity main) {
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        return menu.findItem(R.id.drawer_location).getTitle().toString();
    }

    /** A returning user's main screen (a city saved), its drawer's Location entry tapped: the city screen, started for result. */
    private Activity[] openFromDrawer() throws Exception {
        // Saving whatever loadCity returns marks the user as returning, so the main screen opens
        // no first-run picker and the next activity it starts is the drawer's.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        Activity main = AppHost.run(AppHost.launcherIntent(), 20_000);
        ((MainActivity) main).onNavigationItemSelected(
                ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.drawer_location));
        // The pair lets a test inspect the picker and later pass its result back to main with
        // returnResult.
        return new Activity[] {main, AppHost.next(main, 5_000)};
    }

    /** Hands the city screen's result back to the activity that started it, as the system does. */
    private static void returnResult(Activity caller, Activity started) {
        // get, unlike peek, takes the pending request off the queue, so the result goes back once
        // and with the intent main sent.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // The picker's result code and intent reach main's onActivityResult, after which the tests
        // read the drawer title again.
        shadowOf(caller).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private static Location fix(double latitude, double longitude) {
        // NETWORK_PROVIDER matches the provider the tests seed with setLastKnownLocation, and the
        // fix is stamped with the current time.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void firstRunAsksForACityAndThePickedOneIsSavedAndShownInTheDrawer() throws Exception {
        // start opens only the splash; each next waits for what the given activity starts, first
        // MainActivity, then the picker a run without a saved city opens.
        Activity splash = AppHost.start(AppHost.launcherIntent());
        Activity main = AppHost.next(splash, 20_000);
        assertTrue(main instanceof MainActivity);
        Activity picker = AppHost.next(main, 5_000);
        assertTrue(picker instanceof LocationActivity);
        // peek leaves the request queued, so returnResult can still take it at the end.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(1236, request.requestCode);
        // No way back from the first-run picker: the toolbar has no up arrow.
        assertTrue(request.intent.getBooleanExtra("hide_back", false));
        // Masking with DISPLAY_HOME_AS_UP and getting zero means the up arrow is off, as hide_back
        // asks.
        ActionBar bar = ((AppCompatActivity) picker).getSupportActionBar();
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Spinner cities = picker.findViewById(R.id.location_spinner);
        // The placeholder, then the top 10 and the top 100 (which holds the top 10 too).
        assertEquals(1 + 10 + 15, cities.getCount());
        assertEquals("Select your city", cities.getItemAtPosition(0).toString());
        // The placeholder (index 0, also what the spinner reports on layout) is no choice.
        cities.getOnItemSelectedListener().onItemSelected(cities, null, 0, 0);
        assertFalse(picker.isFinishing());
        assertFalse(AppPrefs.INSTANCE.hasLocation(app));

        // Position 2 is the second real city after the placeholder, expected to be Ottawa; the
        // idle lets the selection reach the listener.
        cities.setSelection(2);
        AppHost.idle(50);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen City travels in the "city" extra, and the same choice is already saved by the
        // time the picker finishes.
        City city = (City) shadowOf(picker).getResultIntent().getSerializableExtra("city");
        assertEquals("Ottawa, ON", city.getName());
        assertEquals("ottawa-on", AppPrefs.INSTANCE.loadCity(app).getSlug());

        returnResult(main, picker);
        assertEquals("Ottawa", drawerLocation(main));
    }

    @Test
    public void continueKeepsTheDefaultCityWithoutAResult() throws Exception {
        // Started with hide_back as on a first run and with no city saved; the default shown is
        // Toronto, ON.
        LocationActivity picker = (LocationActivity) AppHost.start(new Intent(app, LocationActivity.class).putExtra("hide_back", true));
        assertTrue(AppHost.visibleText(picker).contains("Toronto, ON"));
        picker.findViewById(R.id.location_continue).performClick();
        assertTrue(picker.isFinishing());
        // Continue returns RESULT_CANCELED yet still saves the default city, so hasLocation turns
        // true.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(AppPrefs.INSTANCE.hasLocation(app));
        assertEquals("Toronto", AppPrefs.INSTANCE.loadCity(app).getCityName());
    }

    @Test
    public void drawerLocationDetectsTheCityThroughTheServer() throws Exception {
        Activity[] screens = openFromDrawer();
        Activity main = screens[0];
        LocationActivity picker = (LocationActivity) screens[1];
        // Opened from the drawer, the picker has its up arrow.
        assertFalse(shadowOf(main).peekNextStartedActivityForResult().intent.getBooleanExtra("hide_back", true));
        assertTrue((picker.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Granting coarse location first lets the tap skip the permission request covered in the
        // failures test.
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(49.9, -97.14));
        PlaceGeocoder.address = address("Winnipeg", "Manitoba");
        picker.findViewById(R.id.location_detect_button).performClick();
        // Detecting: the button is off and shows its progress until the server answers.
        assertFalse(picker.findViewById(R.id.location_detect_button).isEnabled());
        // Polls up to 300 rounds of idle(10) for the picker to finish on the server's answer.
        for (int i = 0; i < 300 && !picker.isFinishing(); i++) AppHost.idle(10);

        assertTrue(picker.isFinishing());
        City city = (City) shadowOf(picker).getResultIntent().getSerializableExtra("city");
        // Name and slug come from the server, the coordinates from the phone.
        assertEquals("Winnipeg, MB", city.getName());
        assertEquals("winnipeg-mb", city.getSlug());
        // 49.9 is the latitude passed to fix, matched within 1e-9.
        assertEquals(49.9, city.getLatitude(), 1e-9);
        assertEquals("winnipeg-mb", AppPrefs.INSTANCE.loadCity(app).getSlug());

        returnResult(main, picker);
        assertEquals("Winnipeg", drawerLocation(main));
    }

    @Test
    public void detectionWithoutGeocoderOrAddressSendsOnlyTheCoordinates() throws Exception {
        // No hide_back extra, so the picker opens as from the drawer.
        LocationActivity picker = (LocationActivity) AppHost.start(new Intent(app, LocationActivity.class));
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(44.65, -63.58));
        // Null makes the geocoder throw IOException, as without a geocoder service, yet detection
        // goes on with only the coordinates.
        PlaceGeocoder.address = null;
        picker.findViewById(R.id.location_detect_button).performClick();
        for (int i = 0; i < 300 && !picker.isFinishing(); i++) AppHost.idle(10);
        // The server picks the nearest city to the coordinates.
        assertEquals("Halifax, NS", ((City) shadowOf(picker).getResultIntent().getSerializableExtra("city")).getName());

        // The geocoder knows no address there.
        LocationActivity again = (LocationActivity) AppHost.start(new Intent(app, LocationActivity.class));
        // Permission and the last-known fix carry over from the first half, since both live on the
        // shared application; only the geocoder's answer changes.
        PlaceGeocoder.noAddress = true;
        try {
            again.findViewById(R.id.location_detect_button).performClick();
            for (int i = 0; i < 300 && !again.isFinishing(); i++) AppHost.idle(10);
        } finally {
            // Restored in finally so later tests in the same run see the normal geocoder even if
            // the wait throws.
            PlaceGeocoder.noAddress = false;
        }
        assertEquals("Halifax, NS", ((City) shadowOf(again).getResultIntent().getSerializableExtra("city")).getName());
    }

    @Test
    public void detectionFailuresTellTheUserAndLeaveThePickerOpen() throws Exception {
        // A fresh picker with no permission granted and no last-known location yet.
        LocationActivity picker = (LocationActivity) AppHost.start(new Intent(app, LocationActivity.class));
        View detect = picker.findViewById(R.id.location_detect_button);

        // Without the permission it is asked for (125); a refusal is explained.
        detect.performClick();
        // The callback is then invoked by hand with the recorded permissions and request code 125.
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(125, asked.requestCode);
        picker.onRequestPermissionsResult(125, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.location_permission_needed), ShadowToast.getTextOfLatestToast());

        // Granted, but the phone knows no location yet.
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A granted result resumes detection at once; with no last-known fix it toasts
        // location_settings_unavailable and leaves Detect enabled.
        picker.onRequestPermissionsResult(125, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.location_settings_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(detect.isEnabled());

        // A place the server does not know, at no coordinates: the error ends detecting.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(0, 0));
        PlaceGeocoder.address = address("Nowhere", null);
        detect.performClick();
        // Waits on the button rather than on finishing, because a failure keeps the picker open
        // and only re-enables Detect.
        for (int i = 0; i < 300 && !detect.isEnabled(); i++) AppHost.idle(10);
        assertEquals(app.getString(R.string.location_verify_error), ShadowToast.getTextOfLatestToast());
        assertTrue(detect.isEnabled());
        assertFalse(picker.isFinishing());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.location_detect_text).getVisibility());
    }
}
