/*
 * Opens the store screen and always sends both dealer id and slug, so callers set one and leave
 * the other at its default.
 */
package app.deeplink2

import com.fenravan.rfd.stores.StoreActivity

class StoreRoute(val dealerId: Int = 0, private val dealerSlug: String = "", tab: String = "") : IntentLauncher() {

    override fun getActivityClass(): Class<*> =
            StoreActivity::class.java

    override fun putExtras() {
        intent.putExtra("store_dealer_id", dealerId)
        intent.putExtra("store_dealer_slug", dealerSlug)
    }
}
