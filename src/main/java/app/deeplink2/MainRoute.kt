/*
 * Opens the main screen with the MAIN action and the tab index as "payload", set in setViewAction
 * rather than putExtras.
 */
package app.deeplink2

import android.content.Intent
import com.fenravan.rfd.global.MainActivity

class MainRoute internal constructor(private val tab: Int = 0) : IntentLauncher() {

    override fun getActivityClass(): Class<*> =
            MainActivity::class.java

    override fun setViewAction() {
        intent.action = Intent.ACTION_MAIN
        intent.putExtra("payload", tab)
    }
}
