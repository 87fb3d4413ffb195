package app.keyword.entity

import org.threeten.bp.Instant

/**
 * A keywordId of 0 sends saveKeyword down the insertAlert branch.
 */
data class KeywordEntity(
    @JvmField val keywordId: Int,
    @JvmField var term: String,
    @JvmField var enabled: Boolean = true,
    @JvmField val createdDate: Instant,
    @JvmField var lastTopicId: Int = 0
)
