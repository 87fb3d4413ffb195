/*
 * Keeps per-dealer notify flags from the "Dealers" table in a lazily filled SparseIntArray and
 * starts or stops periodic alert work based on it. settings loads once, and setting it back to
 * null forces a fresh query on the next access. getSettings hands out a clone, so callers can't
 * change the cache. filterByFlag and hasDealer both read through that cache.
 */
package app.alerts2

import android.util.SparseIntArray
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.alerts4.DealerAlertStore
import app.di.AppContextBinding
import com.fenravan.rfd.alerts.AlertsService
import java.util.concurrent.TimeUnit

open class DealerAlertManager(
	 val alertsProvider: DealerAlertStore,
	 val handler: Handler2,
) {

	@JvmField
	var settings: SparseIntArray? = null

	interface Handler2

	/**
	 * An empty or null cursor still leaves an empty array rather than null, so later calls skip
	 * the query.
	 */
	fun loadSettings() {
		if (settings != null)
			return
		val db = alertsProvider.dbHelper.readableDatabase
		val cursor = db.query("Dealers", null, null, null, null, null, null)
		settings = if (cursor != null && cursor.count > 0) {
			val array = SparseIntArray(cursor.count)
			while (cursor.moveToNext()) {
				val dealerId = cursor.getInt(cursor.getColumnIndexOrThrow("dealer_id"))
				val notify = cursor.getInt(cursor.getColumnIndexOrThrow("notify"))
				array.put(dealerId, notify)
			}
			array
		} else {
			SparseIntArray(0)
		}
		cursor?.close()
		db.close()
	}

	// Cancels the periodic alerts work when no dealer has alerts, otherwise schedules it
	fun scheduleSync() {
		val count = getSettings().size()
		// The cast throws ClassCastException if handler is not an AppContextBinding.
		val context = (handler as AppContextBinding).application
		if (count == 0) {
			WorkManager.getInstance(context).cancelUniqueWork("alerts-service")
		} else {
			val constraints = Constraints
				.Builder()
				.setRequiredNetworkType(NetworkType.UNMETERED)
				.setRequiresBatteryNotLow(true)
				.build()
			val request = PeriodicWorkRequest
				.Builder(AlertsService::class.java, 30, TimeUnit.MINUTES)
				.setConstraints(constraints)
				.addTag("alerts-service")
				.build()
			// KEEP leaves an already queued request in place, so repeated calls don't restart the
			// 30-minute period.
			WorkManager.getInstance(context).enqueueUniquePeriodicWork(
				"alerts-service",
				ExistingPeriodicWorkPolicy.KEEP,
				request
			)
		}
	}

	open fun getSettings(): SparseIntArray {
		loadSettings()
		return settings?.clone() ?: SparseIntArray()
	}

	fun filterByFlag(flag: Int): SparseIntArray {
		val settings = getSettings()
		val array = SparseIntArray()

		val size = settings.size()
		for (i in 0 until size) {
			val field = settings.valueAt(i)
			// Every bit of flag must be set: with flag 2, the values 2 and 3 pass and 1 does not.
			if ((field and flag) == flag)
				array.put(settings.keyAt(i), settings.valueAt(i))
		}
		return array
	}

	open fun hasDealer(dealerId: Int): Boolean {
		loadSettings()
		// -1 marks an absent key, so a dealer stored with notify -1 also reads as absent.
		return (settings?.get(dealerId, -1) ?: -1) != -1
	}
}
