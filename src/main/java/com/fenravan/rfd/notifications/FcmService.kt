/*
 * Receives push messages and turns them into a system notification that opens DeepLinkActivity at
 * the message's target URI. onMessageReceived first fetches the analytics tracker from the
 * application component and stops if general notifications are turned off. It records a receipt
 * event when a campaign is present, then drops silent messages and ones with neither title nor
 * body. createNotification builds the notification on the general channel, with a big picture when
 * the image loads and big text otherwise. Every notification is posted with a null tag and id 0,
 * so a newer one replaces the one still showing.
 */
package com.fenravan.rfd.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.analytics.AnalyticsTracker
import app.flyer.ui.FlyerImageLoader
import app.notify.NotificationChecker
import com.fenravan.rfd.R
import com.fenravan.rfd.deeplink.DeepLinkActivity
import com.fenravan.rfd.global.RFDApplication

class FcmService : FirebaseMessagingService() {

    /**
     * Assigned at the start of every onMessageReceived rather than at construction, so it is
     * usable only after a message has arrived.
     */
    internal lateinit var analytics: AnalyticsTracker

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val rfdApplication = application as RFDApplication
        analytics = rfdApplication.appComponent.analyticsProvider.get()

        // Check if we should show notifications
        if (!NotificationChecker(this).areGeneralNotificationsEnabled()) {
            return
        }

        val data = remoteMessage.data
        // Messages without a target fall back to the home deep link, and the same value is tracked
        // and later becomes the tap intent's data URI.
        val remoteUri = data["target"] ?: "rfd://home"
        val campaign = data["campaign"]
        if (campaign != null) {
            analytics.trackNotification("rfd_notification_received", campaign, remoteUri)
        }
        // Only the presence of the silent key matters, not its value, so a silent campaign message
        // is still tracked above but never shown.
        if (data["silent"] != null) {
            return
        }
        // Title and body prefer the notification payload and fall back to the data payload.
        val remoteTitle: String? = remoteMessage.notification?.title ?: data["title"]
        val remoteMessageString: String? = remoteMessage.notification?.body ?: data["body"]
        val imageUrl: String? = data["imageURL"]
        if (remoteTitle.isNullOrEmpty() && remoteMessageString.isNullOrEmpty()) {
            return
        }
        val notification = createNotification(remoteTitle, remoteMessageString, remoteUri, imageUrl, campaign)
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(null, 0, notification)
    }

    private fun createNotification(title: String?, text: String?, uri: String, imageUrl: String?, campaign: String?): Notification {
        val builder = NotificationCompat.Builder(applicationContext, "com.fenravan.rfd.notifications.general")
        builder.setSmallIcon(R.drawable.logo_white_small)
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setSubText("WelteRix")
        builder.setAutoCancel(true)
        builder.color = ContextCompat.getColor(baseContext, R.color.red_800)
        builder.setShowWhen(false)
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
        // The image is loaded synchronously while the message is handled, and a null URL or a null
        // bitmap selects the text style below.
        val image = imageUrl?.let {
            FlyerImageLoader(null)
                .loadBitmap(
                    imageUrl,
                    applicationContext,
                    FlyerImageLoader.rgbOptions
                )
        }
        val style = if (image != null) {
            NotificationCompat.BigPictureStyle().bigPicture(image)
        } else {
            NotificationCompat.BigTextStyle().bigText(text)
        }
        builder.setStyle(style)

        val intent = Intent(this, DeepLinkActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.data = Uri.parse(uri)
        // The campaign, target and source extras travel alongside the data URI for
        // DeepLinkActivity to read.
        intent.putExtra("campaign", campaign)
        intent.putExtra("target", uri)
        intent.putExtra("source", "notification")
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        builder.setContentIntent(pendingIntent)
        return builder.build()
    }
}
