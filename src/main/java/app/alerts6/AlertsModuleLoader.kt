/*
 * Lazily builds a BaseAlertNotifier from the class named in the manifest metadata under
 * AlertsAppModule, and caches the first instance that builds successfully.
 */
package app.alerts6

import android.content.Context
import android.content.pm.PackageManager

class AlertsModuleLoader(private val context: Context) {
	private var appModule: BaseAlertNotifier? = null

	val module: BaseAlertNotifier?
		get() = appModule ?: synchronized(this) {
			// A null result is never stored, so a failed load is tried again on the next access.
			return appModule ?: instantiateAppModule()?.also { appModule = it }
		}

	@Suppress("UNCHECKED_CAST")
	fun instantiateAppModule(): BaseAlertNotifier? {
		try {
			val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
			// Any failure, such as missing metadata, an unknown class or no Context constructor,
			// is swallowed and ends in null.
			return Class.forName(ai.metaData.getString("AlertsAppModule")).getConstructor(Context::class.java).newInstance(context) as BaseAlertNotifier
		} catch (e: Exception) {
		}
		return null
	}
}
