/*
 * Shows dealers as a RecyclerView list through data binding, with one layout for every row.
 * Callers fill the public dealers list directly, and rows read it by position. Each row's binding
 * gets the dealer, a selected flag and the shared click listener.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.StoreItemBinding
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Dealer

class DealerAdapter(private val listener: DealerClickListener) :
    RecyclerView.Adapter<DealerAdapter.DealerViewHolder>() {
    /**
     * Public and mutable. Every position-based method indexes into this list, so it must not
     * change between a size query and the binds that follow.
     */
    val dealers: MutableList<Dealer> = mutableListOf()

    override fun getItemViewType(position: Int): Int {
        return R.layout.home_store_item
    }

    override fun getItemCount(): Int {
        return dealers.size
    }

    override fun getItemId(position: Int): Long {
        return dealers[position].dealerId.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = StoreItemBinding.inflate(inflater, parent, false)
        return DealerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DealerViewHolder, position: Int) {
        val dealer = dealers[position]
        // Only the last row is flagged. With 3 dealers, position 2 gives 2 + 1 == 3, which is
        // true, and positions 0 and 1 give false.
        val selected = position + 1 == dealers.size

        holder.binding.setDealer(dealer)
        holder.binding.setSelected(selected)
        holder.binding.setListener(listener)
        // Applies the new variables now rather than on the next frame, so a recycled row never
        // shows the previous dealer's values.
        holder.binding.executePendingBindings()
    }

    class DealerViewHolder internal constructor(val binding: StoreItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface DealerClickListener {
        fun onClick()
        fun onDealerClick(dealer: Dealer)
    }
}
