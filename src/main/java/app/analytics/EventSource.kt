/*
 * Base for event source labels whose string form is their value.
 */
package app.analytics

abstract class EventSource(val value: String) {
    override fun toString(): String = value
}
