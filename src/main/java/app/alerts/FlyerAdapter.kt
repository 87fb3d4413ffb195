/*
 * Shows flyers in a RecyclerView using one data-binding layout chosen at construction, and
 * forwards taps to a FlyerClickListener through the binding. setFlyers replaces the whole list at
 * once.
 */
package app.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.FlyerItemBinding2
import app.databinding2.HomeFlyerCard2Binding
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.rfd.model.Flyer

class FlyerAdapter(private val onClickListener: FlyerClickListener, private val layoutRes: Int = R.layout.store_flyer_item) : RecyclerView.Adapter<FlyerAdapter.FlyerViewHolder>() {
    private val flyers = mutableListOf<Flyer>()

    /**
     * The flyerId serves as the item id, so two flyers with the same id share one id.
     */
    override fun getItemId(position: Int): Long = this.flyers[position].flyerId.toLong()
    /**
     * Copies the flyers into the adapter's own list, so later edits to the caller's list stay
     * hidden until the next call. Every row is redrawn.
     */
    fun setFlyers(flyers: List<Flyer>): Unit {
        this.flyers.clear()
        this.flyers.addAll(flyers)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FlyerViewHolder, position: Int) {
        val flyer = this.flyers[position]
        // Only the two known binding types receive data. Any other binding returns early and skips
        // executePendingBindings.
        when(val dataBinding = holder.binding) {
            is FlyerItemBinding2       -> { dataBinding.setFlyer(flyer); dataBinding.setListener(this.onClickListener) }
            is HomeFlyerCard2Binding   -> { dataBinding.setFlyer(flyer); dataBinding.setListener(this.onClickListener) }
            else                       -> return
        }
        holder.binding.executePendingBindings()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlyerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // bind returns null when the inflated layout is not a data-binding layout, and the
        // assertion then throws.
        val dataBinding = DataBindingUtil.bind<ViewDataBinding>(layoutInflater.inflate(this.layoutRes, parent, false))
        return FlyerViewHolder(dataBinding!!)
    }
    /**
     * The layout resource doubles as the adapter's single view type.
     */
    override fun getItemViewType(position: Int): Int = this.layoutRes
    override fun getItemCount(): Int = this.flyers.size

    fun interface FlyerClickListener {
        fun onFlyerClick(flyer: Flyer)
    }
    class FlyerViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object

    }
}
