/*
 * Runs the About preferences screen. It loads its XML on construction and routes clicks by key to
 * opening URLs, a feedback email, an FCM instance-id lookup or a hidden debug unlock. URLs are
 * passed to urlClickHandler rather than opened here. The debug category, once added, goes to
 * debugCategoryHandler if one was supplied. Tap count and unlock state belong to this instance, so
 * a new instance starts locked.
 */
package app.settings.about

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.fenravan.rfd.R
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.iid.FirebaseInstanceId
import java.util.Date

class AboutPreferences(internal val prefsFrag: PreferenceFragmentCompat, private val urlClickHandler: (String) -> Unit, private val debugCategoryHandler: ((PreferenceCategory) -> Unit)?) : PreferenceManager.OnPreferenceTreeClickListener {

    /**
     * Set only when the activity exists and the lookup succeeds, and the beta branch reads it.
     */
    private lateinit var packageInfo: PackageInfo

    private var debugTapCount = 0
    private var debugUnlocked = false

    init {
        prefsFrag.addPreferencesFromResource(R.xml.settings_about)

        // A detached fragment skips the lookup, and NameNotFoundException is swallowed.
        prefsFrag.activity?.let {
            try {
                packageInfo = it.packageManager.getPackageInfo(it.packageName, 0)
            } catch (exception: PackageManager.NameNotFoundException) {
            }
        }

        prefsFrag.findPreference<Preference>("pref_about_version")?.summary = "3.21.8"

        // debugUnlocked is still false here, so this returns immediately.
        updateDebugVisibility()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        // A keyless preference returns false so default handling proceeds, and a returned true
        // marks the click as consumed.
        when (preference.key ?: return false) {
            "pref_about_policy" -> openUrl(R.string.privacy_url)
            "pref_about_terms" -> openUrl(R.string.terms_url)
            "pref_about_join_beta" -> prefsFrag.activity?.getString(R.string.beta_url, packageInfo.packageName)?.let { urlClickHandler(it) }
            "pref_about_version" -> {
                // Five taps on the version unlock the debug section
                if (!debugUnlocked && debugTapCount < 5) {
                    // Taps 1 to 4 only count. The fifth sets the count to 5, shows the toast,
                    // unlocks debug mode and adds the debug preferences. Later taps do nothing
                    // because debugUnlocked is true.
                    debugTapCount++
                    if (debugTapCount == 5) {
                        Toast.makeText(prefsFrag.activity, "Debug Mode Unlocked", Toast.LENGTH_SHORT).show()
                        debugUnlocked = true
                        updateDebugVisibility()
                    }
                }
            }

            "pref_contact" -> sendFeedbackEmail(prefsFrag.requireActivity())
            "pref_debug_fcm" -> {
                val task = FirebaseInstanceId.getInstance().instanceId
                // The asynchronous result is delivered to a listener built with this instance, on
                // the main-thread executor.
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, FcmTokenListener(this))
            }
            else -> return false
        }

        return true
    }

    fun updateDebugVisibility() {
        // Does nothing while locked. Once unlocked, each call appends the debug XML again, and the
        // tap branch calls it only on the fifth tap.
        if (!debugUnlocked) {
            return
        }

        prefsFrag.addPreferencesFromResource(R.xml.settings_about_debug)
        prefsFrag.findPreference<Preference>("pref_debug_version_code")?.summary = "472 - production - release"

        // If no handler was supplied, the category is left unhandled.
        prefsFrag.findPreference<PreferenceCategory>("pref_debug")?.let { debugCategoryHandler?.invoke(it) }
    }

    private fun openUrl(urlRes: Int) {

        // If the fragment is detached, the resource is not resolved and nothing happens.
        prefsFrag.activity?.let {
            val url = it.getString(urlRes)
            urlClickHandler(url)
        }
    }

    companion object {

        /**
         * Lives in the companion, so it needs only an activity. pref_contact supplies one via
         * requireActivity, which throws if the fragment is detached.
         */
        fun sendFeedbackEmail(activity: FragmentActivity) {
            val date = Date()
            val email = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps, and the recipient
            // goes in EXTRA_EMAIL.
            email.data = Uri.parse("mailto:")
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.about_email_address)))
            // The current Date fills the subject format string.
            email.putExtra(Intent.EXTRA_SUBJECT, String.format(activity.getString(R.string.about_email_subject), date))
            // The leading blank lines leave room for the user's message above the build and
            // Android version lines.
            email.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\nBuild 3.21.8 (472)\nAndroid version ${Build.VERSION.RELEASE}")
            activity.startActivity(Intent.createChooser(email, activity.getString(R.string.about_email_optional_title)))
        }
    }
}
