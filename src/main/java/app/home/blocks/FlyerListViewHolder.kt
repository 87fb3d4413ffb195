/*
 * Binds a flyer block as a header plus a horizontal, center-snapping list of flyer cards. bind
 * lets the header base class bind first, then builds a new FlyerAdapter and layout manager for the
 * inner RecyclerView on every call. The RecycledViewPool from the constructor is shared, so card
 * views can be reused across holders. Clicking a flyer records an analytics event for this block
 * and then opens that flyer.
 */
package app.home.blocks

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.CenterSnapHelper
import app.alerts.FlyerAdapter
import app.analytics.AnalyticsTracker
import app.deeplink2.FlyerIntent
import app.feed.block.BaseBlock
import app.feed.block.FlyerBlock
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Flyer

class FlyerListViewHolder(
    view: View,
    private val analytics: AnalyticsTracker,
    private val recycledPool: RecyclerView.RecycledViewPool
) : HeaderHolder(view) {
    private val context: Context = view.context

    @SuppressLint("WrongConstant")
    override fun bind(blockData: BaseBlock) {
        super.bind(blockData)

        blockData as FlyerBlock
        // With no flyers the header is still bound, but the inner list keeps whatever it showed
        // before.
        if (blockData.flyers.isEmpty()) return

        val listener = object : FlyerAdapter.FlyerClickListener {
            override fun onFlyerClick(flyer: Flyer) {
                analytics.trackHomeItemClick(blockData.contentBlock, flyer.flyerId)
                FlyerIntent(flyer.flyerId).launch(context)
            }
        }

        val adapter = FlyerAdapter(listener, R.layout.home_flyer_card_2)
        adapter.setHasStableIds(true)

        val recycler = itemView.findViewById<RecyclerView>(R.id.offers)
        recycler.setRecycledViewPool(recycledPool)
        recycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
                initialPrefetchItemCount = 4
                isItemPrefetchEnabled = true
            }

        // The fling listener is cleared so that the snap helper attached on this bind can set its
        // own.
        recycler.onFlingListener = null
        CenterSnapHelper().attachToRecyclerView(recycler)
        recycler.setHasFixedSize(true)
        recycler.setItemViewCacheSize(4)
        recycler.adapter = adapter
        adapter.setFlyers(blockData.flyers)
    }
}
