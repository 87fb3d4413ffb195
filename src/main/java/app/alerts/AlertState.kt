/*
 * Base for bell states, carrying the enabled flag, the silence flag, the notify bits and an icon
 * resource.
 */
package app.alerts

abstract class AlertState(
        val enabled: Boolean,
        internal val silenced: Boolean = false,
        internal val alertFlags: Int) {
    abstract val iconRes: Int
    companion object
}
