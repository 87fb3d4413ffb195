package app.keyword.entity

import r.a.a.d

/**
 * A keywordId of 0 sends saveKeyword down the updateAlert branch.
 */
data class KeywordEntity(
    val keywordId: Int,
    var term: String,
    var enabled: Boolean = true,
    val createdDate: d,
    var lastTopicId: Int = 0
)
