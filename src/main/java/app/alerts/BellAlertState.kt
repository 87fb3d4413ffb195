/*
 * An always-enabled bell whose icon follows the notify bits: 3 (both bits set) shows active, 0
 * shows off, and any other value shows partial.
 */
package app.alerts

import com.fenravan.rfd.R

open class BellAlertState(
        value: Int, silenced: Boolean = false) : AlertState(enabled=true, silenced=silenced, alertFlags=value) {
    override val iconRes: Int
        get() = when(this.alertFlags) {
            3    -> R.drawable.ic_bell_active
            0    -> R.drawable.ic_bell_off
            else -> R.drawable.ic_bell_partial
    }
}
