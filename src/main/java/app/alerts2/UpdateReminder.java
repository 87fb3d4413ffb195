package app.alerts2;

import android.content.SharedPreferences;

import app.prefs.AppPrefs;

import i.r.j_2;

import o.t.c.h_2;

import r.a.a.d;
import r.a.a.p_2;
import r.a.a.s;

public class UpdateReminder {
    public UpdateHost host;
    public boolean dialogViewed;
    public boolean updateDue;

    public interface UpdateHost {
    }

    public UpdateReminder(UpdateHost host) {
        this.host = host;
        // host must be an AppPrefs, or the cast throws ClassCastException.
        AppPrefs appPrefs = (AppPrefs) host;
        SharedPreferences prefs = j_2.a(appPrefs.context);
        h_2.a(prefs, "PreferenceManager.getDef…haredPreferences(context)");
        // A missing value reads as 0 and so also counts as a new version. In that case, updateDue
        // and dialogViewed stay false for this instance.
        if (prefs.getInt("last_update_version", 0) != 472) {
            // First start of this version: store it and reset the dialog state
            SharedPreferences prefs2 = j_2.a(appPrefs.context);
            h_2.a(prefs2, "PreferenceManager.getDef…haredPreferences(context)");
            SharedPreferences.Editor edit = prefs2.edit();
            h_2.a(edit, "getPrefs(context).edit()");
            d now = d.l();
            h_2.a(now, "Instant.now()");
            // apply() writes asynchronously. The viewed flag is reset so the dialog can show again
            // for this version.
            edit.putInt("last_update_version", 472).putLong("last_update_time", now.e_4).putBoolean("last_update_dialog_viewed", false).apply();
            return;
        }
        p_2 icuTimeZone = p_2.l();
        s zonedDateTime = s.a(d.b(System.currentTimeMillis()), icuTimeZone).a(-6L);
        d threshold = d.b(zonedDateTime.m(), zonedDateTime.e_4.f_3.h);
        SharedPreferences prefs3 = j_2.a(appPrefs.context);
        h_2.a(prefs3, "PreferenceManager.getDef…haredPreferences(context)");
        // A missing last_update_time reads as 0.
        d lastUpdate = d.c(prefs3.getLong("last_update_time", 0L));
        h_2.a(lastUpdate, "Instant.ofEpochSecond(ge…EF_LAST_UPDATE_TIME, 0L))");
        this.updateDue = lastUpdate.b(threshold);
        SharedPreferences prefs4 = j_2.a(appPrefs.context);
        h_2.a(prefs4, "PreferenceManager.getDef…haredPreferences(context)");
        this.dialogViewed = prefs4.getBoolean("last_update_dialog_viewed", false);
    }
}
