package com.fenravan.rfd.forums.hotdeals

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsTracker
import app.alerts6.BaseAlertNotifier
import app.alerts6.TextWrapper
import com.fenravan.rfd.R
import com.fenravan.rfd.deeplink.DeepLinkActivity
import com.fenravan.rfd.global.RFDApplication

class AlertsAppModule(context: Context) : BaseAlertNotifier(context) {

    lateinit var analytics: AnalyticsTracker

    init {
        // Fetched once at construction, and the cast throws unless the application context is an
        // RFDApplication.
        analytics = (applicationContext as RFDApplication)
                .appComponent.analyticsProvider.get()
    }

    override fun getNotificationId(): String = "com.fenravan.rfd.notifications.alerts"

    override fun onAlertSaved(term: String) {
        val params = Bundle()
        // Lowercasing makes "Deals" and "deals" report as the same term.
        params.putString("term", term.lowercase())
        analytics.adapter.logEvent("Alert_Saved", params)
    }

    override fun showNotification(title: CharSequence, body: CharSequence, id: Int, source: TextWrapper) {
        // Used as the channel ID for both the alert builder and the summary builder.
        val group = notificationId

        // format DL for the thread
        val deepLink = "rfd://hotdeals/id:$id"

        val deepLinkIntent = Intent(applicationContext, DeepLinkActivity::class.java)
        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        deepLinkIntent.data = Uri.parse(deepLink)
        deepLinkIntent.putExtra("source", source.value)

        // Every alert shares request code 0, but Android tells PendingIntents apart by intent
        // fields including the data URI, so each thread's link keeps its own intent. FLAG_ONE_SHOT
        // lets each intent be sent only once.
        val pendingIntent = PendingIntent.getActivity(
                applicationContext, 0,
                deepLinkIntent, PendingIntent.FLAG_ONE_SHOT)

        // build alerts notification
        val alert = NotificationCompat.Builder(applicationContext, group)
                .setColor(ContextCompat.getColor(applicationContext, R.color.red_800))
                .setSmallIcon(R.drawable.logo_white_small)
                .setGroup("notification.type.alert")
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(body)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        // The link's hashCode is the notification ID, so for example a second alert for thread 42
        // replaces the first one.
        NotificationManagerCompat.from(applicationContext).notify("notification.type.alert", deepLink.hashCode(), alert.build())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // GROUP_ALERT_CHILDREN keeps the summary silent while the individual alerts still
            // sound.
            val summary = NotificationCompat.Builder(applicationContext, group)
                    .setSmallIcon(R.drawable.logo_white_small)
                    .setGroup("notification.type.alert")
                    .setGroupSummary(true)
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                    .setColor(ContextCompat.getColor(applicationContext, R.color.red_800))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setAutoCancel(true)
            NotificationManagerCompat.from(applicationContext).notify("notification.type.alert", 0, summary.build())
        }
    }
}
