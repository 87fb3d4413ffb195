/*
 * Opens the main screen on the forums section for a category id, with 0 as the default when none
 * is given.
 */
package app.deeplink2

import app.prefs.DrawerItem
import com.fenravan.rfd.global.MainActivity

class ForumsRoute internal constructor(private val categoryId: Int = 0) : IntentLauncher() {

    override fun getActivityClass(): Class<*> =
            MainActivity::class.java

    override fun putExtras() {
        intent.putExtra("section", DrawerItem.FORUMS)
        intent.putExtra("category_id", categoryId)
    }

}
