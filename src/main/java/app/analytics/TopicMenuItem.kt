package app.analytics

/**
 * The value is sent as the "item" parameter in trackTopicEvent.
 */
abstract class TopicMenuItem(val value: String) {
    override fun toString(): String = value
}
