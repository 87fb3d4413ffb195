/*
 * Lets the user set their city either by detecting it or by choosing it from a spinner. Picking a
 * spinner entry saves the city in AppPrefs and returns it to the caller as a RESULT_OK "city"
 * extra. Detection first checks the coarse location permission. It then reads the last known
 * location from the fused provider and reverse-geocodes it into a locality and an admin area.
 * These go, along with the coordinates, to CachedFlyersApi.getLocation with a
 * LocationVerifyCallback. The continue button keeps the already loaded city, and back returns
 * RESULT_CANCELED.
 */
package com.fenravan.rfd.global;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenravan.rfd.R;
import com.fenravan.rfd.model.location.CitiesResponse;
import com.fenravan.rfd.model.location.City;

import app.analytics.AnalyticsTracker;
import app.dealer.CachedFlyersApi;
import app.di.AppComponent;
import app.location.cities.CityRepository;
import app.prefs.AppPrefs;
import app.prefs.LocationVerifyCallback;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user detect or pick their city.
 */
public class LocationActivity extends AppCompatActivity {

  public CachedFlyersApi locationRepository;

  public TextView currentCityText;
  public Spinner citySpinner;
  public ArrayAdapter<City> cityAdapter;
  public View detectButton;
  public View continueButton;
  public View detectText;
  public ProgressBar detectProgress;
  public Toolbar toolbar;

  public AnalyticsTracker analyticsTracker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final AppComponent appComponent = (AppComponent) ((RFDApplication) getApplication()).appComponent;
    // This flyers API instance is the one detectLocation sends every lookup through.
    locationRepository = appComponent.offerRepositoryProvider.get();
    analyticsTracker = appComponent.analyticsProvider.get();

    // Setup ui fields
    setContentView(R.layout.activity_location);
    currentCityText = findViewById(R.id.location_current);
    detectButton = findViewById(R.id.location_detect_button);
    detectText = findViewById(R.id.location_detect_text);
    detectProgress = findViewById(R.id.location_detect_progress);
    citySpinner = findViewById(R.id.location_spinner);
    continueButton = findViewById(R.id.location_continue);

    // Setup toolbar
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar supportBar = getSupportActionBar();
    if (supportBar != null) {
      // A true "hide_back" extra hides the up arrow; when the extra is absent it defaults to false
      // and the arrow shows.
      boolean hideBack = getIntent().getBooleanExtra("hide_back", false);
      supportBar.setDisplayShowTitleEnabled(true);
      supportBar.setDisplayHomeAsUpEnabled(!hideBack);
    }

    detectButton.setOnClickListener(view -> detectLocation());

    // Loaded once here; the same object is shown as the current city and later saved by the
    // continue button.
    final City currentCity = AppPrefs.INSTANCE.loadCity(this);

    currentCityText.setText(currentCity.getName());

    // Setup spinner
    ArrayList<City> cities = new ArrayList<>(112);
    // Index 0 is a prompt entry with zero coordinates and an empty last field, so the spinner's
    // initial selection is a prompt; the top 10 cities come next, then the top 100.
    cities.add(new City(getString(R.string.location_select_city), 0.0, 0.0, ""));
    final CitiesResponse response = CityRepository.Companion.loadCities(this);
    cities.addAll(response.getTop10());
    cities.addAll(response.getTop100());
    cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cities);
    citySpinner.setAdapter(cityAdapter);
    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, final int index, long l) {
        // Spinners report their initial selection at index 0, which is the prompt; requiring index
        // > 0 means only a real choice finishes the activity.
        if (index > 0 && index < cityAdapter.getCount()) {
          finishWithCity(LocationActivity.this, cityAdapter.getItem(index));
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing
      }
    });

    continueButton.setOnClickListener(view -> {
      // Saves the loaded city only when no location is stored yet, so an existing choice is never
      // overwritten; no result is set, so the caller gets the default canceled result with no
      // data.
      if (!AppPrefs.INSTANCE.hasLocation(LocationActivity.this)) {
        AppPrefs.INSTANCE.saveCity(LocationActivity.this, currentCity);
      }
      finish();
    });
  }

  @Override
  public void onResume() {
    super.onResume();

    analyticsTracker.trackActivityScreen(this, "Location");
  }

  /**
   * Saves before setting the result, so the city persists even when the caller ignores the
   * returned extra.
   */
  public static void finishWithCity(LocationActivity locationActivity, City city) {
    AppPrefs.INSTANCE.saveCity(locationActivity, city);

    Intent intent = new Intent();
    intent.putExtra("city", city);
    locationActivity.setResult(Activity.RESULT_OK, intent);
    locationActivity.finish();
  }

  /**
   * Display a quick and dirty Toast
   *
   * @param message Message to show
   */
  public final void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Toggle from [detecting ... : location found] mode
   *
   * @param detecting True = [detecting ...] mode
   */
  public final void setDetecting(boolean detecting) {
    // Disabling the button while detecting stops repeat taps from starting parallel lookups;
    // INVISIBLE rather than GONE keeps the layout from shifting.
    if (detecting) {
      detectButton.setEnabled(false);
      detectText.setVisibility(View.INVISIBLE);
      detectProgress.setVisibility(View.VISIBLE);
    } else {
      detectButton.setEnabled(true);
      detectText.setVisibility(View.VISIBLE);
      detectProgress.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Perform detection steps
   */
  public final void detectLocation() {
    // Without the permission, a request is made with code 125; onRequestPermissionsResult calls
    // back into this method once it is granted.
    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
      setDetecting(true);

      final FusedLocationProviderClient locationManager = LocationServices.getFusedLocationProviderClient(this);

      // Get location from LocationServices
      try {
        // Registering with the activity scopes the listener to it. A successful task can still
        // hold a null location when no fix is cached, and that case takes the toast branch.
        locationManager.getLastLocation().addOnCompleteListener(LocationActivity.this, task -> {
          if (task.isSuccessful() && task.getResult() != null) {
            final Location location = task.getResult();

            // Create callback
            final LocationVerifyCallback callback = new LocationVerifyCallback(LocationActivity.this, location);

            // Retrieve city name from location
            final Geocoder geocoder = new Geocoder(LocationActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            try {
              // Asks for at most one address and uses the first one returned.
              addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
              if (addresses != null && addresses.size() > 0) {
                Address addr = addresses.get(0);
                // A missing locality is sent as an empty string instead of null.
                final String city = addr.getLocality() == null ? "" : addr.getLocality();
                // Map the admin area to its province entry when one is known
                String state = addr.getAdminArea();
                if (state == null) {
                  state = "";
                } else {
                  // Admin area names found in City.provinceAbbreviations are replaced by their mapped value.
                  // Unknown names are sent as they are.
                  final String province = City.Companion.getProvinceAbbreviations().get(state);
                  if (province != null) {
                    state = province;
                  }
                }
                locationRepository.getLocation(city, state, location.getLatitude(), location.getLongitude(), callback);
              } else {
                // No address found, so send only the coordinates without a location name
                locationRepository.getLocation("", "", location.getLatitude(), location.getLongitude(), callback);
              }
            } catch (IOException e) {
              // Fall back to sending only the coordinates without a location name
              locationRepository.getLocation("", "", location.getLatitude(), location.getLongitude(), callback);
            }
          } else {
            // Covers both a failed task and a null location: the user is told, and the detect
            // button is re-enabled.
            showToast(getString(R.string.location_settings_unavailable));
            setDetecting(false);
          }
        });
      } catch (SecurityException e) {
        // Thrown if the permission is withdrawn between the check above and this call; the UI is
        // reset the same way as a failed lookup.
        showToast(getString(R.string.location_settings_unavailable));
        setDetecting(false);
      }
    } else {
      // Request permission
      ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 125);
    }
  }

  @Override
  public void onBackPressed() {
    // Escape closes activity
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 125) {
      // Grants are matched by permission name rather than by position, so extra entries in the
      // arrays are ignored; a grant re-runs detection, which now passes the permission check.
      for (int i = 0; i < permissions.length; i++) {
        if ("android.permission.ACCESS_COARSE_LOCATION".equals(permissions[i])) {
          if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            detectLocation();
          } else {
            showToast(getString(R.string.location_permission_needed));
          }
        }
      }
    }
  }
}
