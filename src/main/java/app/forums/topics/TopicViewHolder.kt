package app.forums.topics

import androidx.recyclerview.widget.RecyclerView
import app.databinding2.HomePromoBinding

/**
 * Holds a home promo binding so the adapter can fill the row.
 */
internal class TopicViewHolder(val binding: HomePromoBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
    }
}
