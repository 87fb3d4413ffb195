package app.forums.topics

import com.fenravan.rfdapilib.forums.model.Topic

/**
 * Accumulated topic list, plus whether it came from a refresh rather than an appended page.
 */
data class TopicsResult(
    val topics: List<Topic> = emptyList(),
    val hasRefreshed: Boolean = false
)
