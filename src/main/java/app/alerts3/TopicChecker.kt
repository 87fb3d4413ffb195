/*
 * Checks for new Hot Deals topics for dealers whose flags include bit 2 and posts a notification
 * for a topic. loadForCity ignores its city argument. It fetches topics on a background coroutine,
 * then passes them, the flagged dealers and the id tracker to the inherited alertAll. The sort-key
 * overrides expose topic ids to that base class, and alert builds the notification for one topic.
 */
package app.alerts3

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.alerts2.ChannelChecker
import app.alerts2.DealerAlertManager
import app.forums2.ForumsApi2
import com.fenravan.rfd.R
import com.fenravan.rfd.deeplink.DeepLinkActivity
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.model.location.City
import com.fenravan.rfdapilib.forums.model.Topic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TopicChecker(val forumsApi: ForumsApi2, val mostRecentIdTracker: ChannelChecker.ValueStore, val alertRepo: DealerAlertManager) : DealerAlertFilter<Topic>() {
    companion object {
        private const val NUM_TOPICS = 80
    }

    override fun loadForCity(city: City?) {
        // Bit 2 is the "Hot Deals threads" box from the settings dialog.
        val subset = alertRepo.filterByFlag(2)
        if (subset.size() == 0) return
        // GlobalScope ties this fetch to no lifecycle; its only effect is any notifications it
        // posts.
        GlobalScope.launch(Dispatchers.Default) {
            val topics = getTopics(this@TopicChecker, NUM_TOPICS)
            alertAll(topics, subset, mostRecentIdTracker)
        }
    }

    /**
     * Returns the highest topic id, or 0 for a null list.
     */
    override fun getMaxSortKey(list: List<Topic>?) = list?.maxBy { it.topicId }?.topicId ?: 0
    override fun getSortKey(holder: Topic?) = holder?.topicId ?: 0

    override fun alert(holder: Topic?) {
        if (holder != null) {
            val context = RFDApplication.appContext

            val builder = NotificationCompat.Builder(context, "com.fenravan.rfd.notifications.alerts")
            builder.setSmallIcon(R.drawable.logo_white_small)
            // getTopics keeps only topics with an offer, so the !! holds for topics that came from
            // it.
            builder.setContentText(context.getString(R.string.topic_alert_notification_content, holder.offer!!.dealerName))
            builder.setContentTitle(holder.title)
            builder.setAutoCancel(true)
            builder.setColor(context.resources.getColor(R.color.red_800))
            builder.setShowWhen(true)

            val topicUri = String.format("rfd://hotdeals/id:%s", holder.topicId)
            val intent = Intent(context, DeepLinkActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.data = Uri.parse(topicUri)
            intent.putExtra("source", "alert_topic")
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT))

            val notificationManager = NotificationManagerCompat.from(context)
            val notificationKey = "topic"
            // The tag "topic" plus the topic id as the id means a repeat alert for the same topic
            // replaces its earlier notification instead of stacking.
            notificationManager.notify(notificationKey, holder.topicId, builder.build())
        }
    }
}
