/*
 * Swaps the regular offer card for a ContentUriItemBinding layout wrapped in ListingHolder, while
 * ad and loading rows still come from OfferListAdapter; both strings pass straight through to the
 * base adapter.
 */
package app.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ContentUriItemBinding
import app.ui.holder.ListingHolder

class ContentUriAdapter(contentUriTemplate: String = "", contentUriTitle: String = "") : OfferListAdapter(contentUriTemplate, contentUriTitle) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == VIEW_TYPE_OFFER) {
            val itemBinding = ContentUriItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            ListingHolder(itemBinding)
        } else super.onCreateViewHolder(parent, viewType)
    }
}
