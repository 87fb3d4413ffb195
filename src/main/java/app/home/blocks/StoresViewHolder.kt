/*
 * Binds a dealer block as a horizontal, center-snapping strip of stores, built only once per
 * holder. The first bind wires a DealerAdapter whose listener opens either a single store or the
 * full store list. It fills the adapter's own dealer list from the block's content data. The bound
 * flag turns every later bind into a no-op.
 */
package app.home.blocks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.CenterSnapHelper
import app.analytics.AnalyticsTracker
import app.databinding2.HomeStoresBinding
import app.deeplink2.StoreRoute
import app.deeplink2.StoresIntent
import app.feed.block.BaseBlock
import app.feed.block.DealerBlock
import app.home.DealerAdapter
import com.fenravan.rfdapilib.rfd.model.Dealer

class StoresViewHolder(
    view: View,
    private val analytics: AnalyticsTracker,
    private val recycledPool: RecyclerView.RecycledViewPool
) : BlockHolder(view) {
    private var bound = false
    private val binding: HomeStoresBinding = HomeStoresBinding.bind(view)

    override fun bind(blockData: BaseBlock) {
        // A recycled holder therefore keeps showing the dealers of the first block it received.
        if (bound) return
        bound = true

        blockData as DealerBlock
        val listener = object : DealerAdapter.DealerClickListener {
            override fun onDealerClick(dealer: Dealer) {
                analytics.trackHomeItemClick(blockData.contentBlock, dealer.dealerId)
                StoreRoute(dealer.dealerId).launch(itemView.context)
            }

            override fun onClick() {
                // The general click is tracked with id 0, as it carries no dealer.
                analytics.trackHomeItemClick(blockData.contentBlock, 0)
                StoresIntent().launch(itemView.context)
            }
        }

        val adapter = DealerAdapter(listener)
        val recycler = binding.recyclerView
        recycler.setRecycledViewPool(recycledPool)
        recycler.adapter = adapter
        recycler.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        CenterSnapHelper().attachToRecyclerView(recycler)
        // Missing content data becomes an empty list, so the strip then shows no stores.
        val list = blockData.contentBlock.contentData as List<Dealer>? ?: emptyList<Dealer>()
        adapter.dealers.clear()
        adapter.dealers.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
