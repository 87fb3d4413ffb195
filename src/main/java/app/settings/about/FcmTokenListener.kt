package app.settings.about

import androidx.preference.Preference
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

/**
 * Shows this install's FCM token (or why there is none) as the summary of the debug entry
 * "pref_debug_fcm" once the instance-id task completes.
 */
class FcmTokenListener(private val about: AboutPreferences) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        val summary = if (task.isSuccessful) task.result.token else task.exception?.message
        about.prefsFrag.findPreference<Preference>("pref_debug_fcm")?.summary = summary
    }
}
