/*
 * Shows the app settings with an about section and handles clicks on the preferences that need
 * custom actions. onCreatePreferences loads the XML screen and creates the about handler. Each
 * click goes to the about handler first, then to the notification settings and location change
 * keys, then to the base class. While the fragment is resumed it listens for preference changes,
 * and a night-mode change applies the new mode and recreates the activity.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.prefs.AppPrefs;
import app.settings.about.AboutPreferences;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import kotlin.UninitializedPropertyAccessException;

public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

  public AboutPreferences aboutScreen;

  /**
   * The settings, then the about section below them; links open through SettingsQueryHandler.
   */
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.settings, rootKey);
    // aboutScreen is assigned only here, so onPreferenceTreeClick depends on this having run
    // first.
    aboutScreen = new AboutPreferences(this, new SettingsQueryHandler(this), null);
  }

  @Override
  public void onPause() {
    // Unregisters the change listener here. It must stay paired with the registration in onResume()
    // so no change callback outlives it.
    PreferenceManager preferenceManager = getPreferenceManager();
    // Removing the listener before super.onPause keeps the change callback from running while the
    // fragment is paused.
    preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    PreferenceManager preferenceManager = getPreferenceManager();
    // Registering after super.onResume means changes are observed only while the fragment is in
    // the foreground.
    preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    if (preference == null) {
      throw new NullPointerException("preference");
    }

    String key = preference.getKey();

    // aboutScreen must be set before any click arrives; otherwise the click throws.
    if (aboutScreen == null) {
      throw new UninitializedPropertyAccessException("lateinit property aboutScreen has not been initialized");
    }

    // first check for about screen stuff
    if (aboutScreen.onPreferenceTreeClick(preference)) {
      return true;
    }
    if (key != null) {
      // The switch compares string hash codes, and each case then confirms the exact key with
      // equals, so a hash collision falls through to the base class.
      switch (key.hashCode()) {
        case -1161308576:
          if (key.equals("pref_notifications_oreo")) { // open 'App notifications'
            Context ctx = getContext();
            if (ctx != null) {
              Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
              // This branch passes the package name under the platform's APP_PACKAGE extra key.
              intent.putExtra("android.provider.extra.APP_PACKAGE", ctx.getPackageName());
              startActivity(intent);
            }
            // The click counts as handled even when there is no context and no screen opens.
            return true;
          }
          break;
        case -274668700:
          if (key.equals("change_location")) {
            // Started from the host activity, so the result reaches the activity's
            // onActivityResult rather than this fragment's.
            FragmentActivity j = getActivity();
            if (j != null) {
              // request code for the location change result
              j.startActivityForResult(preference.getIntent(), 1236);
            }
            return true;
          }
          break;
        case 862554364:
          if (key.equals("pref_notifications_pre_oreo")) { // open 'App notifications' before Oreo
            Context ctx = getContext();
            if (ctx != null) {
              Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
              intent.putExtra("app_package", ctx.getPackageName());
              // This branch passes the package name and uid under the plain "app_package" and
              // "app_uid" extra keys.
              intent.putExtra("app_uid", ctx.getApplicationInfo().uid);
              startActivity(intent);
            }
            return true;
          }
          break;
        default:
          break;
      }
      // Keys that match no case, and clicks on preferences without a key, fall through to the base
      // class.
      return super.onPreferenceTreeClick(preference);
    }
    return super.onPreferenceTreeClick(preference);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    if (sharedPreferences == null) {
      throw new NullPointerException("sharedPreferences");
    }
    if (s == null) {
      throw new NullPointerException("key");
    }

    if ("pref_night_mode".equals(s)) {
      AppPrefs appPrefs = AppPrefs.INSTANCE;
      Context staticApplicationContext = RFDApplication.getContext();
      // The new mode comes from the stored setting, read through the application context.
      AppCompatDelegate.setDefaultNightMode(appPrefs.getNightModeSetting(staticApplicationContext));
      Activity activity = getActivity();
      if (activity != null) {
        // Recreating the activity makes it take on the new night mode at once.
        activity.recreate();
      }
    }
  }
}
