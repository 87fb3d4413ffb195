/*
 * Opens the deal screen, always passing the related uri and title, then one deal identifier by
 * precedence: the Offer object, else a non-empty slug, else the id.
 */
package app.deeplink2

import com.fenravan.rfd.offers.deal.DealActivity
import com.fenravan.rfdapilib.rfd.model.Offer

class DealRoute(
    private val dealId: Int = 0,
    private val dealSlug: String = "",
    private val deal: Offer? = null,
    relatedUri: String = "",
    relatedTitle: String = ""
) : IntentLauncher() {

    private val relatedUri = relatedUri
    private val relatedTitle = relatedTitle

    override fun getActivityClass(): Class<*> =
            DealActivity::class.java

    override fun putExtras() {
        intent.putExtra("related_uri", relatedUri)
        intent.putExtra("related_title", relatedTitle)
        if (deal != null) {
            intent.putExtra("deal", deal)
        } else if (dealSlug.isNotEmpty()) {
            intent.putExtra("deal_slug", dealSlug)
        } else {
            intent.putExtra("deal_id", dealId)
        }
    }
}
