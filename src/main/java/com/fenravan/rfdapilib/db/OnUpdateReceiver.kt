/*
 * Flags the bundled dealers database for reload when the app package is replaced. It sets a shared
 * preference that DealersDb.buildDatabase reads and then clears.
 */
package com.fenravan.rfdapilib.db

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager

class OnUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED)
            setUpdatePending(context, true)
    }

    companion object {
        fun setUpdatePending(context: Context, pending: Boolean) {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            with(sharedPref.edit()) {
                // apply() writes asynchronously, so the new value may not be on disk yet when this
                // returns.
                putBoolean("pref_update_dealers_db", pending)
                apply()
            }
        }
    }
}
