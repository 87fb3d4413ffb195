/*
 * Base for screen labels whose string form is their value.
 */
package app.analytics

abstract class Screen(val value: String) {
    override fun toString(): String = value
}
