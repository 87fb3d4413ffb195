package app.analytics

/**
 * Because toString returns value, an instance can be logged or interpolated directly.
 */
sealed class EventSource(val value: String) {
    override fun toString(): String = value
}
