/*
 * Runs the app's startup work behind a splash screen and then leaves it. onCreate applies the
 * saved night mode and records it as a user property, then starts one background coroutine. That
 * coroutine starts four concurrent jobs: fetch settings and store them as JSON, load remote-config
 * defaults and fetch remote values, prefetch flyers for the saved city, and resolve that city's
 * slug. After all four finish it saves the city if it now has a slug. It then calls
 * navigateToTarget on the main thread, which opens the intent's target URI or MainActivity and
 * finishes this activity.
 */
package com.fenravan.rfd.splash

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsTracker
import app.deeplink2.UriRouter
import app.dealer.CachedFlyersApi
import app.di.AppComponent
import app.location.cities.CityRepository
import app.prefs.AppPrefs
import app.splash.FlyersCallback
import app.splash.LocationCallback
import app.splash.SettingsCallback
import app.splash.SplashResultListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.Moshi
import com.fenravan.rfd.BuildConfig
import com.fenravan.rfd.R
import com.fenravan.rfd.global.MainActivity
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.model.location.City
import com.fenravan.rfdapilib.forums.NullAdapter
import com.fenravan.rfdapilib.rfd.model.Location
import com.fenravan.rfdapilib.rfd.model.Settings
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.HashMap

/**
 * Runs the startup checks concurrently:
 * 1. The app settings
 * 2. The flyers
 * 3. The location slug for the user's saved city
 * 4. The app configurations from firebase
 *
 * Then will launch either a provided Uri via an intent, otherwise will launch [MainActivity].
 */
@Suppress("DEPRECATION", "DEPRECATED_IDENTIFIER")
open class SplashActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the coroutine starts, so every later use sees it initialised.
     */
    lateinit var rfdApi: CachedFlyersApi
    lateinit var analytics: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast requires the application object to be RFDApplication; any other application
        // class throws here.
        val appComponent =(application as RFDApplication).appComponent as AppComponent
        rfdApi = appComponent.offerRepositoryProvider.get()
        analytics = appComponent.analyticsProvider.get()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val nightMode = AppPrefs.getNightModeSetting(this)
        AppCompatDelegate.setDefaultNightMode(nightMode)

        // track the night mode setting in firebase
        val nightModeMapping = when (nightMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> "dark"
            AppCompatDelegate.MODE_NIGHT_NO -> "light"
            else -> {
                // Reached for any mode other than forced yes or no, so the label comes from the
                // current configuration; for example, follow-system with a dark system theme gives
                // "auto-dark".
                when (resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
                    Configuration.UI_MODE_NIGHT_YES -> "auto-dark"
                    Configuration.UI_MODE_NIGHT_NO -> "auto-light"
                    else -> "unknown"
                }
            }
        }
        FirebaseAnalytics.getInstance(this).setUserProperty("theme", nightModeMapping)

        // Each async below starts as soon as it is created, so the four jobs overlap; the awaits
        // further down only join them.
        GlobalScope.launch(Dispatchers.Default) {
            val prefetchSettings = GlobalScope.async {
                // The coroutine stays suspended until SettingsCallback resumes the continuation;
                // only a non-null result is serialised.
                val settings = suspendCoroutine<Settings?> { continuation ->
                    rfdApi.api.getSettings(SettingsCallback(continuation))
                }

                if (settings != null) {
                    val moshi = Moshi.Builder()
                        .add(NullAdapter())
                        .build()
                    val adapter = moshi.adapter(Settings::class.java)
                    val json = adapter.toJson(settings)
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this@SplashActivity)
                    // Overwrites any earlier copy under the "settings" key; apply() writes to disk
                    // asynchronously.
                    prefs.edit().putString("settings", json).apply()
                }
            }

            val setupRemoteConfig = GlobalScope.async {
                // This continuation is resumed either by the completion listener below or, for the
                // "mock" flavor, right away without touching remote config.
                suspendCoroutine<Unit> { continuation ->
                    val updater = BuildConfig.FLAVOR
                    if (updater != "mock") {
                        val remoteConfig = FirebaseRemoteConfig.getInstance()

                        // Parse the defaults from R.xml.remote_config_defaults
                        val map = HashMap<String, String>()
                        try {
                            val res = resources
                            if (res == null) {
                                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.")
                            } else {
                                // The loop reads each entry element's key and value text; for
                                // example, an entry with key "a" and value "b" gives map["a"] =
                                // "b".
                                val defaults = res.getXml(R.xml.remote_config_defaults)
                                try {
                                var currentKey: String? = null
                                var currentValue: String? = null
                                var currentTag: String? = null
                                var eventType = defaults.getEventType()
                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        currentTag = defaults.getName()
                                    } else if (eventType == XmlPullParser.END_TAG) {
                                        if (defaults.getName() == "entry") {
                                            // An entry missing its key or value is logged and
                                            // skipped; both fields reset on every closing entry so
                                            // values never leak into the next entry.
                                            if (currentKey == null || currentValue == null) {
                                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.")
                                            } else {
                                                map[currentKey] = currentValue
                                            }
                                            currentKey = null
                                            currentValue = null
                                        }
                                        // Clearing the tag on every end tag means whitespace text
                                        // between elements is not taken as a key or value.
                                        currentTag = null
                                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                                        when (currentTag) {
                                            "key" -> currentKey = defaults.getText()
                                            "value" -> currentValue = defaults.getText()
                                            else -> Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.")
                                        }
                                    }
                                    eventType = defaults.next()
                                }
                                } finally {
                                    // The parser is closed even when parsing throws.
                                    defaults.close()
                                }
                            }
                        } catch (e: XmlPullParserException) {
                            // On a parse error the map keeps the entries read so far, and they are
                            // still passed to setDefaultsAsync.
                            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                        } catch (e: IOException) {
                            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                        }

                        remoteConfig.setDefaultsAsync(map)

                        // 21600 seconds is six hours; the same value is passed to the listener.
                        val cacheExpiration = 21600L
                        val configSettings = FirebaseRemoteConfigSettings.Builder()
                            .setFetchTimeoutInSeconds(10L)
                            .setMinimumFetchIntervalInSeconds(cacheExpiration)
                            .build()
                        remoteConfig.setConfigSettingsAsync(configSettings)

                        // The await on setupRemoteConfig returns only once SplashResultListener
                        // resumes the continuation.
                        remoteConfig.fetchAndActivate()
                            .addOnCompleteListener(this@SplashActivity, SplashResultListener<Boolean>(cacheExpiration, continuation, this@SplashActivity))
                    } else {
                        continuation.resume(Unit)
                    }
                }
            }

            val prefetchFlyers: Deferred<List<*>>
            val prefetchLocation: Deferred<City?>
            // Flyer and slug prefetch run only when a city is saved; otherwise both results are
            // filled with empty values.
            if (AppPrefs.hasLocation(this@SplashActivity)) {
                val city = AppPrefs.loadCity(this@SplashActivity)
                prefetchFlyers = GlobalScope.async {
                    suspendCoroutine<List<*>> { continuation ->
                        rfdApi.getFlyers(city.cityName, city.provinceName, 0, 0, FlyersCallback(continuation))
                    }
                }

                // If we have no slug saved,
                // see if we recognize the city name set in prefs and take its slug,
                // then try to get it from the location.
                prefetchLocation = GlobalScope.async {
                    // First tries an exact name match in the bundled top-100 list; the first match
                    // wins.
                    if (city.slug.isEmpty()) {
                        val defaultCities = CityRepository.loadCities(this@SplashActivity).top100
                        for (cityPair in defaultCities) {
                            if (city.name == cityPair.name) {
                                city.slug = cityPair.slug
                                break
                            }
                        }
                    }

                    // Still empty means no bundled match, so the API lookup is tried; an empty or
                    // null slug from it leaves the city unchanged.
                    if (city.slug.isEmpty()) {
                        val location = suspendCoroutine<Location?> { continuation ->
                            rfdApi.getLocation(city.cityName, city.provinceCode, city.latitude, city.longitude, LocationCallback(continuation))
                        }

                        location?.slug?.takeIf { it.isNotEmpty() }?.let {
                            city.slug = it
                        }
                    }

                    // Returns the same city object, now with a slug if one was found, or still
                    // with an empty slug.
                    city
                }
            } else {
                // Already-finished deferreds let the awaits below run the same way in both
                // branches.
                prefetchFlyers = GlobalScope.async { emptyList<Any>() }
                prefetchLocation = GlobalScope.async { null }
            }

            // Done with the background checks
            prefetchSettings.await()
            prefetchFlyers.await()
            setupRemoteConfig.await()

            // await for prefetched location,
            // if it was successful and have a slug, then save it off
            val city = prefetchLocation.await()
            // A city is written back only when it ends with a non-empty slug, for example after a
            // match in the top-100 list.
            if (city?.slug?.isNotEmpty() == true) {
                AppPrefs.saveCity(this@SplashActivity, city)
            }

            // always run the final task on the main thread
            withContext(Dispatchers.Main) {
                navigateToTarget()
            }
        }
    }

    /**
     * Open so subclasses can change where the splash leads.
     */
    open fun navigateToTarget() {
        // Check if a target was provided in splash intent
        val target = intent.extras?.getString("target") ?: ""
        if (target.isNotEmpty()) {
            val uri = Uri.parse(target)
            analytics.trackDeepLink(this@SplashActivity, "", uri)

            // Launch the activity for the target
            val launcher = UriRouter().parseUri(uri)
            // If the router returns null for the URI, nothing is launched, but the splash still
            // finishes below.
            launcher?.apply {
                // clearTask is set before launch so the launcher starts with it applied.
                clearTask = true
                launch(this@SplashActivity)
            }

        } else {
            analytics.trackActivityScreen(this, "Splash")
            // Launch main activity
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.action = Intent.ACTION_MAIN
            startActivity(mainIntent)
        }

        // Runs in both branches, so the splash screen never stays on the back stack.
        finish()
    }

    /**
     * Only defers to the superclass.
     */
    public override fun onResume() {
        super.onResume()
        // e.g.b.c.e0.d.a(this): an unidentified minified static call, left out (see README)
    }
}
