/*
 * Picks one of two topic screens from the native-topics preference and fills the extras to suit.
 * getActivityClass and putExtras each read that preference, so the extras match whichever screen
 * class was picked.
 */
package app.deeplink2

import android.net.Uri
import app.prefs.AppPrefs
import com.fenravan.rfd.forums.topic.TopicActivity
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.forums.model.Topic

/**
 * Opens a topic either in the native topic screen or in the web based one, depending on the preferences.
 */
internal class TopicRoute(
    private val topic: Topic?,
    private val topicId: Int = 0,
    private val url: String?
) : IntentLauncher() {

    override fun getActivityClass(): Class<*> {
            return if (AppPrefs.isNativeTopicsEnabled(RFDApplication.getContext())) {
                TopicActivity::class.java
            } else {
                com.fenravan.rfd.forums.TopicActivity::class.java
            }
        }

    override fun putExtras() {
        if (AppPrefs.isNativeTopicsEnabled(RFDApplication.getContext())) {
            if (topic != null) {
                intent.putExtra("topic", topic)
            }
            intent.putExtra("topic_id", topicId)
        } else {
            if (topicId > 0) {
                // In web mode the path comes from the id, so 42 gives "/viewtopic.php?t=42",
                // unless a url is also set.
                val topicWebPath = "/viewtopic.php?t=$topicId"
                intent.putExtra("web_path", topicWebPath)
            }
            if (topic != null) {
                intent.putExtra("topic", topic)
            }
            if (url != null) {
                val uri = Uri.parse(url)
                val path = uri.path ?: "/"
                intent.putExtra("web_path", path)
            }
        }
    }
}
