/*
 * Presentation wrapper for one forum topic. It works out vote eligibility, a sponsor label and the
 * dealer name once at construction, and forwards clicks and sort-field lookups to the callbacks it
 * was given.
 */
package app.forums.topics

import com.fenravan.rfdapilib.forums.model.Topic
import org.threeten.bp.Instant

class TopicItem(val topic: Topic, private val onClick: (Topic) -> Unit, private val sortFieldCallback: (Topic) -> Instant) {
    /**
     * False only when the topic is special, sticky and has zero replies.
     */
    val canVote = !topic.isSpecial() || !topic.isSticky() || topic.totalReplies != 0
    val label = findSponsorLabel(topic)
    val offerText = topic.offer?.dealerName ?: ""
    val hasOffer = offerText.isNotEmpty()

    fun getVoteScore(): Int? {
        topic.votes?.let {
            if (canVote) {
                // Net score: 12 up and 3 down gives 9. Null when there are no votes or voting is
                // off.
                return it.totalUp - it.totalDown
            }
        }
        return null
    }

    fun getTitle(): CharSequence? {
        if (!label.isNullOrEmpty()) {
            // Strips the bracketed prefix, so "[Sponsored] Big sale" gives offset 11 and the title
            // "Big sale".
            val offset = "[$label]".length
            return topic.title.substring(offset).trim()
        }
        return topic.title
    }

    fun getSortField(): Instant {
        return sortFieldCallback(topic)
    }

    fun handleClick() {
        onClick(topic)
    }

    companion object {
        private val labels = arrayOf("Sponsored", "Contest")

        fun findSponsorLabel(topic: Topic?): String? {
            if (topic != null && topic.isSpecial()) {
                for (tag in labels) {
                    // The match ignores case, so "[contest]" still returns "Contest", whose
                    // bracketed length equals the prefix's.
                    if (topic.title.startsWith("[$tag]", ignoreCase = true)) {
                        return tag
                    }
                }
            }
            return null
        }
    }
}
