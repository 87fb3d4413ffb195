/*
 * Opens the main screen on the hot deals section and adds the filter as "payload" only when one is
 * given, so HotDealsRoute() sends the section alone.
 */
package app.deeplink2

import app.prefs.DrawerItem
import com.fenravan.rfd.global.MainActivity
import com.fenravan.rfdapilib.forums.model.Filter

class HotDealsRoute internal constructor(private val filter: Filter? = null) : IntentLauncher() {

    override fun getActivityClass(): Class<*> =
            MainActivity::class.java

    override fun putExtras() {
        intent.putExtra("section", DrawerItem.HOTDEALS)
        filter?.let {
            intent.putExtra("payload", filter)
        }
    }
}
