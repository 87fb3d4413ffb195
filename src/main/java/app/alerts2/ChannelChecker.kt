/*
 * Reports whether three notification channels can show notifications: dealer offers, dealer flyers
 * and alerts. Also declares a small store for one integer flag value.
 */
package app.alerts2

import android.os.Build
import app.notify.NotificationChecker
import app.screens.ScreenFactory
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.model.location.City

class ChannelChecker(
	val checkerFactory: ScreenFactory,
	val city: City
) {
	companion object {
		/**
		 * The triple is ordered as dealers, flyers, alerts.
		 */
		fun channelStates(): Triple<Boolean, Boolean, Boolean> {
			val checker = NotificationChecker(RFDApplication.appContext)

			val notificationsEnabled = checker.canShowNotifications()
			val dealersChannel: Boolean
			val flyersChannel: Boolean
			val alertsChannel: Boolean

			// Channels exist only from API 26, so below that, or when app notifications are off,
			// each entry just mirrors the app-wide setting.
			if (Build.VERSION.SDK_INT >= 26 && notificationsEnabled) {
				dealersChannel = checker.isChannelEnabled("com.fenravan.rfd.notifications.dealer_offers")
				flyersChannel = checker.isChannelEnabled("com.fenravan.rfd.notifications.dealer_flyers")
				alertsChannel = checker.isChannelEnabled("com.fenravan.rfd.notifications.alerts")
			} else {
				dealersChannel = notificationsEnabled
				flyersChannel = notificationsEnabled
				alertsChannel = notificationsEnabled
			}

			return Triple(dealersChannel, flyersChannel, alertsChannel)
		}
	}

	/**
	 * TopicChecker takes one of these as its most-recent-id tracker.
	 */
	interface ValueStore {
		fun getFlags(): Int
		fun setFlags(flags: Int)
	}
}
