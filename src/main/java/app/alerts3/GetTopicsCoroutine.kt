/*
 * Fetches up to three pages of 40 newest topics at once and merges them. Repeated topic ids are
 * dropped, keeping the first copy. It keeps only topics that carry an offer and are neither
 * announcements nor sticky.
 */
package app.alerts3

import app.forums2.ForumsApi
import com.fenravan.rfdapilib.forums.model.Topic
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun getTopics(checker: TopicChecker, maxTopics: Int): List<Topic> {
	// For example, maxTopics 80 gives 2 pages, anything over 120 is capped at 3, and under 40
	// gives 0 pages and an empty list.
	val numPages = minOf(maxTopics / 40, 3)
	val coroutineScope = coroutineScope {
		val topicsLists = mutableListOf<Deferred<List<Topic>>>()
		for (pageNum in 1..numPages) {
			val deferred = async {
				// Bridges the callback API: the adapter resumes this continuation with the page's
				// topics.
				suspendCoroutine<List<Topic>> { continuation ->
					val topicsCallback = TopicsCallbackAdapter(continuation)
					checker.forumsApi.searchTopics(9, pageNum, 40, "topic_start_date", ForumsApi.SortDirection.DESCENDING, "normal", 0, 0, null, false, topicsCallback)
				}
			}
			topicsLists.add(deferred)
		}
		// If any page fails, awaitAll throws and coroutineScope cancels the other requests.
		val allLists = topicsLists.awaitAll()
		val flattened = allLists.flatten()

		val tempSet = HashSet<Int>()
		val distinct = mutableListOf<Topic>()
		for (item in flattened) {
			if (tempSet.add(item.topicId)) {
				distinct.add(item)
			}
		}
		val topics = mutableListOf<Topic>()
		for (topic in distinct) {
			if (topic.offer != null && !topic.isAnnouncement() && !topic.isSticky()) {
				topics.add(topic)
			}
		}
		topics
	}
	return coroutineScope
}
