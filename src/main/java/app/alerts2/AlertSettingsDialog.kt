/*
 * Builds and shows a multi-choice dialog for a dealer's store notifications as soon as it is
 * constructed, with the boxes seeded from the view model's current alert flags. Done turns the
 * checked boxes into a bit mask, where 1 means deals and flyers and 2 means Hot Deals threads. It
 * writes the mask into the repository's cache and store, then flips the view model's enabled
 * state; Settings opens the system notification settings.
 */
package app.alerts2

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.alerts.DealerAlertViewModel
import app.deeplink2.SettingsIntent

class AlertSettingsDialog(context: Context, val viewModel: DealerAlertViewModel) {

	init {
		val items = arrayOf<CharSequence>(
			"Deals & Flyers",
			"Hot Deals threads"
		)
		// With no loaded state this defaults to 1, so only the first box starts checked.
		val prevFlags = viewModel.alertState.value?.alertFlags ?: 1
		val initialChecks = if (prevFlags == -1) {
			booleanArrayOf(false, false)
		} else {
			// For example, flags 3 checks both boxes and flags 2 checks only the second.
			booleanArrayOf(prevFlags and 1 != 0, prevFlags and 2 != 0)
		}

		AlertDialog.Builder(context)
			.setTitle("Store Notifications")
			.setCancelable(true)
			.setMultiChoiceItems(items, initialChecks) { _, which, checked ->
				initialChecks[which] = checked
			}
			.setPositiveButton("Done") { dialogInterface, _ ->
				var flags = 0
				if (initialChecks[0]) {
					flags += 1
				}
				if (initialChecks[1]) {
					flags += 2
				}
				val dealer = viewModel.dealer.value
				if (dealer != null) {
					val dealerId = dealer.dealerId
					val alertManager = viewModel.alertsRepo
					// Reload the cached settings before storing the new flags
					alertManager.settings = null
					alertManager.loadSettings()
					// The cache was just reloaded from the database, so this put updates only the
					// fresh in-memory copy.
					alertManager.settings?.put(dealerId, flags)
					alertManager.alertsProvider.saveDealerNotify(dealerId, flags)
					viewModel.flipEnabledState()
				}
				dialogInterface.cancel()
			}
			.setNegativeButton("Cancel") { dialogInterface, _ ->
				dialogInterface.cancel()
			}
			.setNeutralButton("Settings") { dialogInterface, _ ->
				dialogInterface.cancel()
				// The per-app notification settings screen exists from API 26; older versions fall
				// back to SettingsIntent.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
					context.startActivity(intent)
				} else {
					SettingsIntent().launch(context)
				}
			}
			.show()
	}
}
