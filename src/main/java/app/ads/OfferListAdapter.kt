/*
 * Feeds a RecyclerView with offers plus two sentinel rows, an ad and a loading item, which are
 * recognised by reference. submitOffers splices the ad sentinel in at adPosition when the list is
 * long enough. updateOffers then diffs old and new lists by offerId and dispatches the changes.
 * The offers list is the shared state read by getItemCount, getItemViewType and onBindViewHolder.
 * Real offers are bound by wrapping each one in an OfferCard and handing it to the holder.
 */
package app.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DealCardBindingBase
import app.forums.topics.AdViewHolder
import app.forums.topics.ProgressViewHolder
import app.ui.cards.OfferCard
import app.ui.holder.DealHolder
import com.fenravan.rfdapilib.rfd.model.Offer

open class OfferListAdapter(
        private val contentUriTemplate: String = "",
        private val contentUriTitle: String = ""
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var offers: List<Offer> = emptyList()
    var adPosition = 4
        set(newAdPosition) {
            val oldPosition = field
            field = newAdPosition

            // Move the ad item if it sits at the old position
            val oldAdLocation = offers.getOrNull(oldPosition)
            if (oldAdLocation === adOffer) {
                val newOffers = offers.toMutableList()
                newOffers.removeAt(oldPosition)
                submitOffers(newOffers)
            }
        }
    /**
     * Invoked each time an ad holder is created; the default supplies no footer view.
     */
    var footerProvider: () -> ViewGroup? = NullFooterProvider
    val adOffer = Offer(offerId = OFFER_AD_ID)
    val loadingOffer = Offer(offerId = OFFER_LOADING_ID)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_OFFER -> {
            val binding = DealCardBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
            DealHolder(binding)
        }
        VIEW_TYPE_AD -> AdViewHolder.create(parent, footerProvider())
        else -> {
            val itemBinding = ProgressViewHolder.create(LayoutInflater.from(parent.context), parent)
            itemBinding
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val offer = offers.getOrNull(position)
        // Sentinel rows carry no offer data, so they are left unbound.
        if (offer === loadingOffer) return
        if (offer === adOffer) {
            return
        }

        // Every offer holder must implement OnOfferClickListener, or the cast below throws
        // ClassCastException.
        val card = OfferCard(offer, contentUriTemplate, contentUriTitle)
        (viewHolder as OnOfferClickListener).onOfferClick(card)
    }

    fun submitOffers(newOffers: List<Offer>) {
        var result: List<Offer> = newOffers
        // -1 disables the ad; otherwise the ad goes in only when the list has more than adPosition
        // offers, e.g. adPosition 4 needs at least five.
        if (adPosition != -1 && result.size > adPosition) {
            val mutableList: MutableList<Offer> = result.toMutableList()
            mutableList.add(adPosition, adOffer)
            result = mutableList.toList()
        }
        updateOffers(result)
    }

    fun updateOffers(newOffers: List<Offer>) {
        val oldList = offers
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].offerId == newOffers[newItemPosition].offerId
            }

            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newOffers.size

            // Contents count as equal whenever ids match, so an offer whose fields change under
            // the same id is not rebound.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return areItemsTheSame(oldItemPosition, newItemPosition)
            }
        })
        // Assigned before dispatch because the notifications make RecyclerView query getItemCount
        // and bind against the new list.
        offers = newOffers
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = offers.size

    override fun getItemViewType(position: Int): Int {
        val offer = offers.getOrNull(position)
        // A position past the end yields null and falls through to the offer type.
        return when (offer) {
            loadingOffer -> VIEW_TYPE_LOADING
            adOffer -> VIEW_TYPE_AD
            else -> VIEW_TYPE_OFFER
        }
    }

    internal interface OnOfferClickListener {
        fun onOfferClick(card: OfferCard)
    }

    object NullFooterProvider : (() -> ViewGroup?) {
        override fun invoke(): ViewGroup? {
            return null
        }
    }

    companion object {
        private const val VIEW_TYPE_LOADING = 0
        internal const val VIEW_TYPE_OFFER = 1
        private const val VIEW_TYPE_AD = 2

        /**
         * Special ID for the item in RecyclerView that represents the "Loading More" item.
         */
        private const val OFFER_LOADING_ID = -3

        /**
         * Special ID for the item in RecyclerView that represents the Ad item.
         */
        private const val OFFER_AD_ID = -2
    }
}
