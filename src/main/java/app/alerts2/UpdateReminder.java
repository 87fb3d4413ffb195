/*
 * Decides at construction, from the default shared preferences, whether an update reminder is due.
 * If the stored version is not 472, it records that version, the current time in epoch seconds and
 * an unviewed dialog flag, and leaves both public flags false. Otherwise updateDue becomes true
 * when the stored time is older than six months before now, and dialogViewed copies the stored
 * flag.
 */
package app.alerts2;

import android.content.SharedPreferences;

import app.prefs.AppPrefs;

import androidx.preference.PreferenceManager;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class UpdateReminder {
    public UpdateHost host;
    public boolean dialogViewed;
    public boolean updateDue;

    public interface UpdateHost {
    }

    public UpdateReminder(UpdateHost host) {
        this.host = host;
        // host must be an AppPrefs.ContextHolder, or the cast throws ClassCastException.
        AppPrefs.ContextHolder appPrefs = (AppPrefs.ContextHolder) host;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appPrefs.context);
        if (prefs.getInt("last_update_version", 0) != 472) {
            // First start of this version: store it and reset the dialog state
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(appPrefs.context);
            SharedPreferences.Editor edit = prefs2.edit();
            Instant now = Instant.now();
            edit.putInt("last_update_version", 472).putLong("last_update_time", now.getEpochSecond()).putBoolean("last_update_dialog_viewed", false).apply();
            return;
        }
        ZoneId icuTimeZone = ZoneId.systemDefault();
        // The six months are counted in the system time zone; minusMonths clamps to the month's
        // last valid day, so the 31st of a month counted back into a 30-day month lands on the
        // 30th.
        ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), icuTimeZone).minusMonths(6);
        Instant threshold = Instant.ofEpochSecond(zonedDateTime.toEpochSecond(), zonedDateTime.toLocalTime().getNano());
        SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(appPrefs.context);
        Instant lastUpdate = Instant.ofEpochSecond(prefs3.getLong("last_update_time", 0L));
        // A missing time reads as 0, the epoch, which is always before the threshold and so counts
        // as due.
        this.updateDue = lastUpdate.isBefore(threshold);
        SharedPreferences prefs4 = PreferenceManager.getDefaultSharedPreferences(appPrefs.context);
        this.dialogViewed = prefs4.getBoolean("last_update_dialog_viewed", false);
    }
}
