/*
 * Picks at most one hot deal a day and posts a notification for it. It fetches pages of the newest
 * topics in parallel and keeps recent, well-voted deals. It sorts them by score, with newer topics
 * first on ties, then notifies the best one that has not been notified before. Afterwards it
 * records that topic and the notification time.
 */
package app.alerts6

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import app.forums2.ForumsApi
import app.forums2.ForumsApi2
import com.fenravan.rfdapilib.forums.model.Topic
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.suspendCoroutine
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class HotDealsProcessor(
	private val forumsApi: ForumsApi2,
	private val notifier: BaseAlertNotifier?,
	private val topicTracker: TopicTracker,
	private val notificationRegister: AlertSetting
) {
	/**
	 * The cutoff is five days before this processor was built. Topics posted earlier are dropped.
	 */
	private val nextCheckTime = Duration.ofDays(5L).subtractFrom(Instant.now()) as Instant

	suspend fun process() {
		if (notificationRegister.isSaved()) return

		// At most one hot deals notification per day
		val today = LocalDate.now(ZoneId.systemDefault())
		// The last notification time is converted to a local date in the system zone.
		val targetDay = LocalDateTime.ofInstant(notificationRegister.getSettings(), ZoneId.systemDefault()).toLocalDate()
		if (today == targetDay) return

		val topics = coroutineScope {
			val limit = 80
			// 80 / 40 gives 2 pages, which is under the cap of 3, so pages 1 and 2 are requested.
			val pageCount = (limit / 40).coerceAtMost(3)
			(1..pageCount).map { page ->
				async {
					// Bridges the callback API into the coroutine: TopicsCallback resumes this
					// continuation.
					suspendCoroutine<List<Topic>> { continuation ->
						forumsApi.searchTopics(
							9,
							page,
							40,
							"topic_start_date",
							ForumsApi.SortDirection.DESCENDING,
							"normal",
							0,
							0,
							null,
							false,
							TopicsCallback(continuation)
						)
					}
				}
			}.awaitAll().flatten()
				.distinctBy { it.topicId }
				.filter { topic ->
					val votes = topic.votes
					// A topic needs votes and an offer, must not be an announcement or sticky,
					// must be no older than the cutoff, and needs a net score of at least 30.
					votes != null && topic.offer != null && !topic.isAnnouncement() && !topic.isSticky() && !topic.postTime.isBefore(nextCheckTime) && votes.totalUp - votes.totalDown >= 30
				}
				.sortedWith(TieBreakComparator(VoteScoreComparator()))
		}

		for (topic in topics) {
			if (topicTracker.isNotified(topic)) continue

			val score = (topic.votes?.totalUp ?: 0) - (topic.votes?.totalDown ?: 0)
			val dealer = topic.offer?.dealerName ?: ""
			val msg = SpannableStringBuilder("+$score")
			if (dealer.isNotEmpty()) msg.append(" $dealer")
			// Score and dealer are shown in bold, the title is not
			val boldEnd = msg.length
			msg.append(" ${topic.title}")
			// For "+42 Shop Title", boldEnd is 8, so only "+42 Shop" is bold.
			msg.setSpan(StyleSpan(Typeface.BOLD), 0, boldEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
			notifier?.showNotification("\ud83d\udd25 New Hot Deals Thread", msg, topic.topicId, HotDealsScoreAlert.INSTANCE)
			topicTracker.markNotified(topic)
			// Storing the current time blocks further notifications until the next local day. The
			// break limits each run to one notification.
			notificationRegister.reset()
			break
		}
	}


	interface TopicTracker {
		fun isNotified(topic: Topic): Boolean
		fun markNotified(topic: Topic)
	}
}
