/*
 * Holds a hot deals binding so the adapter can fill the row.
 */
package app.forums.topics

import androidx.recyclerview.widget.RecyclerView
import app.databinding2.HotDealsBindingBase

internal class ItemViewHolder(val binding: HotDealsBindingBase) : RecyclerView.ViewHolder(binding.root) {
    companion object {
    }
}
