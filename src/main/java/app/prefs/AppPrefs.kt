/*
 * Reads and writes app settings in the default SharedPreferences, which every accessor reaches
 * through getPrefs2. Structured values such as the city, the settings and the filter are stored as
 * Moshi JSON strings, and simple flags are stored as primitives. When data is missing or fails to
 * parse, the readers return default objects instead. The nested classes adapt this storage to
 * interfaces used elsewhere: filter persistence, most-recent ids per type, dismissed promo
 * campaigns and a context holder.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import app.alerts2.UpdateReminder.UpdateHost
import app.alerts2.ChannelChecker.ValueStore
import app.forums.topics.TopicsViewModel.FilterRepository
import app.home.PromoCampaignTracker.PromoCampaignRegistry
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import com.fenravan.rfd.model.location.City
import com.fenravan.rfdapilib.forums.NullAdapter
import com.fenravan.rfdapilib.forums.model.Filter
import com.fenravan.rfdapilib.rfd.model.Settings
import java.io.IOException

object AppPrefs {

    /**
     * Returns the Toronto default when nothing is stored, when the JSON has 10 characters or
     * fewer, or when it parses to null. It also returns the default after logging one of the two
     * caught error types to Crashlytics; other exceptions propagate.
     */
    fun loadCity(context: Context): City {
        val json = getPrefs2(context).getString("location", null)
        if (json != null && json.length > 10) {
            try {
                val builder = Moshi.Builder()
                builder.add(NullAdapter())
                val moshi = builder.build()
                val adapter = moshi.adapter(City::class.java)
                val v = adapter.fromJson(json)
                // A stored JSON null literal parses to null and is turned into the default city
                // here.
                return v ?: return City("Toronto, ON", 43.670570373535156, -79.39089965820312, "toronto")
            } catch (error: IncompatibleClassChangeError) {
                Crashlytics.logException(error)
            } catch (error: IOException) {
                Crashlytics.logException(error)
            }

        }
        return City("Toronto, ON", 43.670570373535156, -79.39089965820312, "toronto")
    }

    /**
     * The default depends on the API level: P and lower use battery-driven mode, and newer
     * versions follow the system setting. A missing value is written back as that default and
     * returned.
     */
    fun getNightModeSetting(context: Context): Int {
        val defaultValue =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
                AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY // default to battery saver driven mode
            else
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM // default to follow system

        val strValue = getPrefs2(context).getString("pref_night_mode", null)
            ?: run {
                // setting is not set yet, set it with the default value
                val editor = getPrefs2(context).edit()
                editor.putString("pref_night_mode", defaultValue.toString()).apply()
                return defaultValue
            }

        // A stored "2" (MODE_NIGHT_YES) is returned as is, while "-1" or "3" fall through to the
        // default and are not rewritten.
        val intValue = Integer.parseInt(strValue)
        // this should filter out values 0 or -1
        if (intValue == AppCompatDelegate.MODE_NIGHT_YES || intValue == AppCompatDelegate.MODE_NIGHT_NO)
            return intValue
        return defaultValue
    }

    fun getPrefs2(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A missing key, an IOException or a null parse result each produce a fresh Settings().
     */
    fun loadSettings(context: Context): Settings {
        val json = getPrefs2(context).getString("settings", null)
        val builder = Moshi.Builder()
        builder.add(NullAdapter())
        val moshi = builder.build()
        val adapter = moshi.adapter(Settings::class.java)
        val value = if (json != null) {
            try {
                adapter.fromJson(json)
            } catch (e: IOException) {
                null
            }
        } else {
            null
        }
        if (value == null) {
            return Settings()
        }
        return value
    }

    /**
     * This only checks for a non-empty string, but loadCity also requires more than 10 characters
     * and valid JSON, so a true result does not guarantee that the saved city is returned.
     */
    fun hasLocation(context: Context): Boolean {
        return getPrefs2(context).getString("location", null)
            ?.isNotEmpty() == true
    }

    fun isNativeTopicsEnabled(context: Context) =
        getPrefs2(context).getBoolean("native_topics", false)

    fun isPushNotificationEnabled(context: Context) =
        getPrefs2(context).getBoolean("push_notification_enabled", true)

    /**
     * The JSON write and the removal of "locale_shared" go into one edit applied asynchronously;
     * afterwards the city and province are set as analytics user properties.
     */
    fun saveCity(context: Context, city: City) {
        val editor = getPrefs2(context).edit()
        val factory = Moshi.Builder()
        factory.add(NullAdapter())
        val adapter = factory.build().adapter(City::class.java)
        editor.putString("location", adapter.toJson(city))
        editor.remove("locale_shared")
        editor.apply()

        // analytics
        FirebaseAnalytics.getInstance(context).apply {
            setUserProperty("city", city.cityName)
            setUserProperty("province", city.provinceName)
        }
    }

    /**
     * Stores the filter under "hotdeals_filter" using a plain Moshi adapter without NullAdapter.
     */
    class FilterStore(private val context: Context) : FilterRepository {
        override fun saveFilter(filter: Filter) {
            val builder = Moshi.Builder()
            val adapter = builder.build().adapter(Filter::class.java)
            val asJson = adapter.toJson(filter)
            getPrefs2(context).edit()
                .putString("hotdeals_filter", asJson)
                .apply()
        }

        /**
         * A missing or empty entry gives a default Filter. Any parsing exception deletes the
         * stored entry, so later reads return the default without parsing again.
         */
        override val filter: Filter get() {
            getPrefs2(context).apply {
                // An absent key returns the "" default, which the isNullOrEmpty check catches.
                val asJson = getString("hotdeals_filter", "")
                if (asJson.isNullOrEmpty())
                    return Filter()
                val builder = Moshi.Builder()
                val adapter = builder.build().adapter(Filter::class.java)
                return try {
                    adapter?.fromJson(asJson) ?: Filter()
                } catch (e: Exception) {
                    // ignore crashes from parsing
                    // just return default filter
                    getPrefs2(context).edit()
                        .remove("hotdeals_filter")
                        .apply()
                    Filter()
                }
            }
        }

        companion object
    }

    /**
     * Each type gets its own key, so the type "deals" maps to "deals_most_recent_id"; a value that
     * was never set reads as -1.
     */
    class MostRecentIdStore(private val mContext: Context, type: String) : ValueStore {
        private val prefKey: String = "${type}_most_recent_id"

        override fun getFlags(): Int {
            return getPrefs2(mContext).getInt(prefKey, -1)
        }

        override fun setFlags(i: Int) {
            getPrefs2(mContext).edit().putInt(prefKey, i).apply()
        }
    }

    /**
     * Each campaign has its own boolean key; unknown campaigns read as not dismissed, and this
     * class never clears a dismissal.
     */
    class PromoCampaignStore(private val context: Context) : PromoCampaignRegistry {

        override fun dismiss(campaign: String) {
            getPrefs2(context).edit().putBoolean("promo_campaign_$campaign", true).apply()
        }

        override fun isDismissed(campaign: String): Boolean {
            return getPrefs2(context).getBoolean("promo_campaign_$campaign", false)
        }

        companion object
    }

    /**
     * Exposes the context as a plain Java field to satisfy UpdateHost.
     */
    class ContextHolder(@JvmField val context: Context) : UpdateHost {
        companion object
    }

}
