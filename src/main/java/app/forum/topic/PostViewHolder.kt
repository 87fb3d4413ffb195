/*
 * Holds one RecyclerView row inflated from HotDealsFirstPostBinding. Callers get it only from
 * createFromParent, which inflates the layout against the parent.
 */
package app.forum.topic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.HotDealsFirstPostBinding

class PostViewHolder private constructor(
    val binding: HotDealsFirstPostBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun createFromParent(parent: ViewGroup): PostViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Passing false keeps the view detached, since RecyclerView adds it to the parent
            // itself.
            val binding = HotDealsFirstPostBinding.inflate(inflater, parent, false)
            return PostViewHolder(binding)
        }
    }
}
