/*
 * Shows a list of offers in one data-binding layout and passes each row its offer, the click
 * listener and a width fraction. setOffers replaces the whole list and refreshes every row.
 */
package app.offers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.fenravan.rfd.BR
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Offer

internal class OffersAdapter(private val onClickListener: OnOfferClickListener, private val layoutId: Int = R.layout.related_deal, private val aspectRatio: Float = 0.0F) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val offers: MutableList<Offer> = mutableListOf()

    init
    {
        // Each row's id is its offer's offerId.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int
    {
        // Every row has the same type, the layout resource id, which onCreateViewHolder inflates.
        return layoutId
    }

    override fun getItemId(position: Int): Long
    {
        return offers[position].offerId.toLong()
    }

    fun setOffers(offers: List<Offer>)
    {
        this.offers.clear()
        this.offers.addAll(offers)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        (holder as OffersAdapter.OfferViewHolder).bind(offers[position], onClickListener, aspectRatio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder
    {
        // The layout must be a data-binding layout; otherwise bind gives null and the !! below
        // throws.
        val binding: ViewDataBinding? = DataBindingUtil.bind(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

        return OffersAdapter.OfferViewHolder(binding!!)
    }

    override fun getItemCount()
            = offers.size

    internal class OfferViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
    {
        fun bind(offer: Offer, onClick: OnOfferClickListener, aspectRatio: Float)
        {
            // Sets the layout's offer, listener and widthFraction variables and runs the bindings
            // at once, so the row shows this offer rather than a recycled one before it is drawn.
            with(binding)
            {
                setVariable(BR.offer, offer)
                setVariable(BR.listener, onClick)
                setVariable(BR.widthFraction, aspectRatio)
                executePendingBindings()
            }
        }
    }

    interface OnOfferClickListener
    {
        fun onOfferClick(offer: Offer)
    }
}
