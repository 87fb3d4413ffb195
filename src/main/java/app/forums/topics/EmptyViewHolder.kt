/*
 * Holds a hot deals topic item binding so the adapter can fill the row.
 */
package app.forums.topics

import androidx.recyclerview.widget.RecyclerView
import app.databinding2.HotDealsTopicItemBinding

internal class EmptyViewHolder(val binding: HotDealsTopicItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
    }
}
