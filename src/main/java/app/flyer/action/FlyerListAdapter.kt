/*
 * Shows a list of flyers as cards, with heading rows for entries whose flyerId is -1 and at most
 * one banner ad row among them. The ad row is counted in getItemCount and skipped when a row
 * position is mapped back to a flyer index. For that reason getItemViewType, onBindViewHolder and
 * getItemCount must apply the same shift. On creation the adapter also stores the highest flyerId
 * in the given store when it beats the stored value.
 */
package app.flyer.action

import android.content.Context
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.alerts2.ChannelChecker
import app.alerts2.DealerAlertManager
import app.ads2.AdFactory
import app.databinding2.HomeFlyerCardBinding
import app.forums.topics.AdViewHolder
import app.store.dealers.DealerListAdapter.HeadingViewHolder
import app.ui.cards.FlyerCard
import app.ui.holder.AdHolder
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Flyer

internal class FlyerListAdapter(private val context: Context,
                                private val flyers: List<Flyer>,
                                private val flyerProductCounts: SparseIntArray,
                                private val alertRepo: DealerAlertManager,
                                private val compactMode: Boolean,
                                private val mostRecentIdTracker: ChannelChecker.ValueStore,
                                position: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    companion object
    {
        val subscriptionsHeader = Flyer(-1, 0, "Your Subscriptions")
        val noSubscribedPlaceholder = Flyer(-1, -1, "Your Subscriptions")
        val notSubscribedPlaceholder = Flyer(-1, -2, "Your Subscriptions")
        val allFlyersHeader = Flyer(-1, title = "All Flyers")
    }

    // Position of the ad row, -1 when there is none
    @JvmField var headerPosition = -1

    init
    {
        if (position != -1)
        {
            // There is no ad row when the list starts with a heading or when position is -1.
            // Otherwise position 0 puts the ad at row 2 and any other position at twice its value,
            // e.g. 3 gives row 6.
            headerPosition = if (flyers.isNotEmpty() && flyers[0].flyerId == -1) -1 else if (position == 0) 2 else position * 2
        }
        // An empty list gives -1, which updates the store only if the store holds something lower.
        val topId = flyers.maxByOrNull { it.flyerId }?.flyerId ?: -1
        if (topId > mostRecentIdTracker.getFlags())
        {
            mostRecentIdTracker.setFlags(topId)
        }
    }

    override fun getItemViewType(position: Int) : Int
    {
        // Types are 3 for the ad row, 2 for a heading and 1 for a flyer card, matching
        // onCreateViewHolder.
        if (position == headerPosition)
        {
            return 3
        }

        var i = position
        // Rows after the ad are one behind in the flyer list, e.g. with the ad at 2, row 5 shows
        // flyers[4].
        if (headerPosition != -1 && position > headerPosition)
        {
            --i
        }
        return if (flyers[i].flyerId == -1) 2 else 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int)
    {
        // The ad row has nothing to bind; its banner is set up when the holder is created.
        if (position == headerPosition)
        {
            return
        }
        val i = if (headerPosition == -1 || position < headerPosition) position else position - 1
        val flyer = flyers[i]

        // A card gets the alert flag for its dealer, compactMode as loading, and this flyer's
        // product count, which SparseIntArray returns as 0 when absent.
        if (flyer.flyerId > 0)
        {
            var flyerCard = FlyerCard(flyer, context.getString(R.string.dam_img_endpoint), context).apply {

                // Update the observable flag and notify only when it changes
                val hasAlert = alertRepo.hasDealer(flyer.dealerId)
                if (hasAlert != visible.get())
                {
                    visible.set(hasAlert)
                }
                loading = compactMode
                index = flyerProductCounts[flyer.flyerId]
            }

            (viewHolder as AdHolder).item.setFlyerItem(flyerCard)
            viewHolder.item.executePendingBindings()
        }
        else
        {
            var title: Int

            // The two placeholder objects get a message string; other headings get 0.
            when (flyer)
            {
                noSubscribedPlaceholder -> title = R.string.no_subscribed_flyers
                notSubscribedPlaceholder -> title = R.string.not_subscribed
                else -> title = 0
            }
            (viewHolder as HeadingViewHolder).bind(flyer.title, title, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder
    {
        when (viewType)
        {
            2 -> return HeadingViewHolder.inflate(LayoutInflater.from(context), parent)
            3 ->
            {
                // The outer frame spans the width at ad height. The inner frame has the fixed ad
                // size, centred on a grey background behind the banner.
                val adHolder = FrameLayout(context).run {

                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, context.resources.getDimension(R.dimen.ad_size_height).toInt())
                    this
                }

                FrameLayout(context).run {

                    layoutParams = FrameLayout.LayoutParams(context.resources.getDimension(R.dimen.ad_size_width).toInt(), context.resources.getDimension(R.dimen.ad_size_height).toInt()).apply {

                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    setBackgroundResource(R.color.grey_background)
                    adHolder.addView(this)
                    addView(AdFactory.createBannerView(context, onLoadFailed = ResetFlyerAction(this@FlyerListAdapter)))
                }
                return AdViewHolder.create(parent, adHolder)
            }
            else -> return AdHolder(HomeFlyerCardBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    override fun getItemCount() : Int
    {
        val i = flyers.size
        // The ad adds a row only when it falls inside the list, e.g. 6 flyers with the ad at 2
        // give 7 rows, but with the ad at 6 they give 6.
        return if (headerPosition == -1 || i <= headerPosition) i else i + 1
    }
}
