package app.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import app.prefs.AppPrefs;
import app.settings.about.AboutPreferences;

import com.fenravan.rfd.global.RFDApplication;

import i.b.k.AppCompatDelegate;
import i.l.d.FragmentActivity;
import i.r.PreferenceFragmentCompat;
import i.r.PreferenceManager;

import o.t.c.Intrinsics;

/**
 * Settings screen that reacts to a few preference clicks and to night-mode changes.
 */
public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

  public AboutPreferences aboutScreen;

  @Override
  public void E() {
    // Unregisters the change listener here. It must stay paired with the registration in F() so no
    // change callback outlives it.
    PreferenceManager preferenceManager = this.b0;
    Intrinsics.a(preferenceManager, "preferenceManager");
    preferenceManager.c().unregisterOnSharedPreferenceChangeListener(this);
    this.I = true;
  }

  @Override
  public void F() {
    this.I = true;
    PreferenceManager preferenceManager = this.b0;
    Intrinsics.a(preferenceManager, "preferenceManager");
    preferenceManager.c().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public boolean b(Preference preference) {
    if (preference == null) {
      throw new NullPointerException("preference");
    }

    String key = preference.p;

    // aboutScreen must be set before any click arrives; otherwise throw null raises a
    // NullPointerException.
    if (aboutScreen == null) {
      Intrinsics.b("aboutScreen");
      throw null;
    }

    // first check for about screen stuff
    if (aboutScreen.b(preference)) {
      return true;
    }
    if (key != null) {
      // Each case value must be the hashCode of the string compared inside it. The equals check
      // guards against hash collisions, so renaming a key means updating its case value.
      switch (key.hashCode()) {
        case -1161308576:
          if (key.equals("pref_notifications_oreo")) { // open 'App notifications'
            Context ctx = m();
            // True is returned even without a context, so the click still counts as handled.
            if (ctx != null) {
              Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
              intent.putExtra("android.provider.extra.APP_PACKAGE", ctx.getPackageName());
              a(intent);
            }
            return true;
          }
          break;
        case -274668700:
          if (key.equals("change_location")) {
            FragmentActivity j = j();
            if (j != null) {
              // request code for the location change result
              j.startActivityForResult(preference.q, 1236);
            }
            return true;
          }
          break;
        case 862554364:
          if (key.equals("pref_notifications_pre_oreo")) { // open 'App notifications' before Oreo
            Context ctx = m();
            if (ctx != null) {
              // Older releases read the package and uid from the plain app_package and app_uid
              // extras rather than the android.provider.extra.APP_PACKAGE extra.
              Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
              Intrinsics.a(ctx, "it");
              intent.putExtra("app_package", ctx.getPackageName());
              intent.putExtra("app_uid", ctx.getApplicationInfo().uid);
              a(intent);
            }
            return true;
          }
          break;
        default:
          break;
      }
      return super.b(preference);
    }
    return super.b(preference);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    if (sharedPreferences == null) {
      throw new NullPointerException("sharedPreferences");
    }
    if (s == null) {
      throw new NullPointerException("key");
    }

    // Only the pref_night_mode key triggers work. The activity is recreated so its views are
    // rebuilt with the new mode.
    if (Intrinsics.a((Object) s, (Object) "pref_night_mode")) {
      AppPrefs appPrefs = AppPrefs.INSTANCE;
      Context staticApplicationContext = RFDApplication.appContext;
      Intrinsics.a(staticApplicationContext, "RFDApplication.getContext()");
      AppCompatDelegate.c(appPrefs.getNightModeSetting(staticApplicationContext));
      Activity activity = j();
      if (activity != null) {
        activity.recreate();
      }
    }
  }
}
