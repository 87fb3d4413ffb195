/*
 * Shows section headings and dealer rows in one RecyclerView, driven by the public mutable `items`
 * list that the caller fills and must notify about. Headings are `Dealer` objects with id -1, and
 * the three header fields are matched by equality. `getItemViewType` picks the view type from
 * `dealerId`: ids above zero get a dealer row and all others a heading. `onBindViewHolder` then
 * casts the holder to match. The subscriptions heading alone receives `subscribeListener`, and
 * only dealer rows receive the click listener.
 */
package app.store.dealers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.StoreHeadingBinding
import app.databinding2.StoreItemBinding2
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Dealer

class DealerListAdapter(
    private val listener: DealerClickListener, var subscribeListener: SubscribeClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        setHasStableIds(false)
    }

    val subscriptionsHeader = Dealer(-1,"Your Subscriptions")
    val featuredHeader = Dealer(-1, "Featured Stores")
    val allStoresHeader = Dealer(-1, "All Stores")
    val items = mutableListOf<Dealer>()

    class HeadingViewHolder(val binding: StoreHeadingBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(heading: String, labelResId: Int, listener: SubscribeClickListener?) {
            binding.setLabel(heading)
            binding.setSectionIndex(labelResId)
            binding.setViewModel(listener)
            binding.executePendingBindings()
        }

        companion object {
            fun inflate(inflater: LayoutInflater, parent: ViewGroup): HeadingViewHolder {
                return HeadingViewHolder(StoreHeadingBinding.inflate(inflater, parent, false))
            }
        }
    }

    class DealerViewHolder(val binding: StoreItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun inflate(inflater: LayoutInflater, parent: ViewGroup): DealerViewHolder {
                return DealerViewHolder(StoreItemBinding2.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dealer = items[position]
        if (dealer == subscriptionsHeader) {
            val holder2 = holder as HeadingViewHolder
            // This assumes the subscriptions heading sits at index 0. If `items` is
            // [subscriptionsHeader, featuredHeader, ...], then `items[1]` has id -1, so the
            // `not_subscribed` label is shown; a real dealer at index 1 gives 0 instead. A list
            // with fewer than two items throws here.
            holder2.bind(dealer.nameEn, if (items[1].dealerId == -1) R.string.not_subscribed else 0, subscribeListener)
        } else if (dealer == featuredHeader || dealer == allStoresHeader) {
            val holder2 = holder as HeadingViewHolder
            // The featured and all-stores headings get no section label and no listener.
            holder2.bind(dealer.nameEn, 0, null)
        } else {
            val holder2 = holder as DealerViewHolder
            holder2.binding.setDealer(dealer)
            holder2.binding.viewModel = listener
            holder2.binding.executePendingBindings()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A dealer with id 0 or below is also treated as a heading. Binding it would then hit the
        // `DealerViewHolder` cast below with a heading holder.
        return if (items[position].dealerId > 0) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 0 is a heading and any other value is a dealer row, matching
        // `getItemViewType`.
        if (viewType == 0) {
            return HeadingViewHolder.inflate(LayoutInflater.from(parent.context), parent)
        }
        return DealerViewHolder.inflate(LayoutInflater.from(parent.context), parent)
    }

    override fun getItemCount(): Int = items.size

    fun interface DealerClickListener {
        fun onClick(dealer: Dealer)
    }

    fun interface SubscribeClickListener {
        fun onSubscribeClick()
    }
}
