/*
 * Compares topics by net votes (up minus down), counting missing votes as zero.
 */
package app.alerts6

import com.fenravan.rfdapilib.forums.model.Topic

// Orders topics by vote score, highest first
class VoteScoreComparator<T> : Comparator<T> {
	override fun compare(a: T, b: T): Int {
		val topicB = b as Topic
		val scoreB = (topicB.votes?.totalUp ?: 0) - (topicB.votes?.totalDown ?: 0)
		val topicA = a as Topic
		val scoreA = (topicA.votes?.totalUp ?: 0) - (topicA.votes?.totalDown ?: 0)
		// For scores 10 and 40, the result is positive, so the 40 sorts first.
		return scoreB.compareTo(scoreA)
	}
}
