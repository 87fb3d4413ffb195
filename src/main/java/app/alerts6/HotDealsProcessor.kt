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
import r.a.a.c
import r.a.a.e_2
import r.a.a.f
import r.a.a.p_2

class HotDealsProcessor(
	private val forumsApi: ForumsApi2,
	private val notifier: AlertsAppModule?,
	private val topicTracker: TopicTracker,
	private val notificationRegister: AlertSetting
) {
	private val nextCheckTime = c.a(5L).a(r.a.a.d.l()) as r.a.a.d

	suspend fun process() {
		// Skip everything while hot deal notifications are turned off.
		if (notificationRegister.isSaved()) return

		// At most one hot deals notification per day
		val today = e_2.a(p_2.l())
		val targetDay = f.a(notificationRegister.getSettings(), p_2.l()).e_4
		if (today == targetDay) return

		val topics = coroutineScope {
			val limit = 80
			// 80 / 40 gives 2 pages of 40 topics; never more than 3 pages.
			val pageCount = (limit / 40).coerceAtMost(3)
			(1..pageCount).map { page ->
				async {
					// The pages are fetched in parallel; TopicsCallback resumes each request's
					// coroutine.
					suspendCoroutine { continuation ->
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
					// Needs votes and an offer, drops announcements and stickies, and keeps scores
					// of at least 30.
					votes != null && topic.offer != null && !topic.isAnnouncement && !topic.isSticky && !topic.postTime.b(nextCheckTime) && votes.totalUp - votes.totalDown >= 30
				}
				.sortedWith(TieBreakComparator(VoteScoreComparator()))
		}

		for (topic in topics) {
			// Only the highest-ranked topic not yet notified is shown, then the loop stops.
			if (topicTracker.isNotified(topic)) continue

			val score = (topic.votes?.totalUp ?: 0) - (topic.votes?.totalDown ?: 0)
			val dealer = topic.offer?.dealerName ?: ""
			val msg = SpannableStringBuilder("+$score")
			if (dealer.isNotEmpty()) msg.append(" $dealer")
			// Score and dealer are shown in bold, the title is not
			val boldEnd = msg.length
			msg.append(" ${topic.title}")
			// boldEnd was taken before the title, so the span covers the score and dealer only.
			msg.setSpan(StyleSpan(Typeface.BOLD), 0, boldEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
			notifier?.showNotification("\ud83d\udd25 New Hot Deals Thread", msg, topic.topicId, HotDealsScoreAlert)
			topicTracker.markNotified(topic)
			// Records this run so the once-per-day check skips later runs.
			notificationRegister.reset()
			break
		}
	}


	interface TopicTracker {
		fun isNotified(topic: Topic): Boolean
		fun markNotified(topic: Topic)
	}
}
