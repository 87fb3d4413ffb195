/*
 * Binds an offer block as a header plus a horizontal, center-snapping list of offers. The card
 * layout depends on the block's content URI template: templates that DealsService.FILTER matches
 * get product cards, and all others get related-deal cards. Each bind creates a new OffersAdapter
 * and layout manager, while the view pool from the constructor is shared across holders. A click
 * logs the offer against this block and opens it, passing the template and the block title as
 * related context.
 */
package app.home.blocks

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.CenterSnapHelper
import app.analytics.AnalyticsTracker
import app.deals.api.DealsService
import app.deeplink2.DealRoute
import app.feed.block.BaseBlock
import app.feed.block.OfferBlock
import app.offers.OffersAdapter
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Offer

class OfferListViewHolder(
    view: View,
    private val analytics: AnalyticsTracker,
    private val recycledPool: RecyclerView.RecycledViewPool
) : HeaderHolder(view) {
    private val context: Context = view.context

    @SuppressLint("WrongConstant")
    override fun bind(blockData: BaseBlock) {
        super.bind(blockData)

        blockData as OfferBlock
        // An empty offer list returns after the header bind and leaves the inner list untouched.
        if (blockData.offers.isEmpty()) return
        val template = blockData.contentBlock.contentUriTemplate

        val layout = when (DealsService.FILTER.matches(template)) {
            true -> R.layout.home_product
            false -> R.layout.related_deal
        }

        val listener = object : OffersAdapter.OnOfferClickListener {
            override fun onOfferClick(offer: Offer) {
                analytics.trackHomeItemClick(blockData.contentBlock, offer.offerId)
                DealRoute(
                    deal = offer,
                    relatedUri = template,
                    relatedTitle = blockData.contentBlock.title
                ).launch(context)
            }
        }

        val adapter = OffersAdapter(listener, layout)
        val recycler = itemView.findViewById<RecyclerView>(R.id.offers)
        recycler.setRecycledViewPool(recycledPool)
        recycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
                initialPrefetchItemCount = 4
                isItemPrefetchEnabled = true
            }

        // Removing the old fling listener lets the new snap helper attach on every rebind.
        recycler.onFlingListener = null
        CenterSnapHelper().attachToRecyclerView(recycler)
        recycler.setHasFixedSize(true)
        // Four off-screen cards are cached, matching the four items prefetched on first layout.
        recycler.setItemViewCacheSize(4)
        recycler.adapter = adapter
        adapter.setOffers(blockData.offers)
    }
}
