package app.analytics

/**
 * The value is sent as the "item" parameter in trackTopicMenuClick.
 */
sealed class TopicMenuItem(val value: String) {
    override fun toString(): String = value
}
