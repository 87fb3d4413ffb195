/*
 * Keeps two values in the default shared preferences: the hot deals enabled flag, which defaults
 * to true, and the time of the last hot deals notification.
 */
package app.alerts6

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import org.threeten.bp.Instant

class HotDealsPreferences(private val context: Context): AlertSetting {
	override fun getSettings(): Instant {
		val timeInMillis = getPreferences().getLong(LAST_NOTIFICATION, 0)
		// The stored value is in epoch seconds, despite the local name.
		return Instant.ofEpochSecond(timeInMillis)
	}

	/**
	 * True means notifications are disabled, and HotDealsProcessor returns early in that case.
	 */
	override fun isSaved(): Boolean = !(getPreferences().getBoolean(SETTING_ID, true))

	override fun reset() = getPreferences().edit()
		.putLong(LAST_NOTIFICATION, Instant.now().epochSecond)
		.apply()

	/**
	 * A missing key reads as enabled, so the first toggle disables.
	 */
	override fun toggle() = getPreferences().edit()
		.putBoolean(SETTING_ID, !isEnabled())
		.apply()

	override fun isEnabled(): Boolean = getPreferences().getBoolean(SETTING_ID, true)
	private fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

	companion object {
		const val LAST_NOTIFICATION = "hot_deals_last_notified"
		internal const val SETTING_ID = "hot_deals_notifications"
	}
}
