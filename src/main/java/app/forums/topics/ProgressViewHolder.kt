/*
 * Row showing a progress indicator. It inflates the layout without attaching it to the parent,
 * because RecyclerView attaches rows itself. The private constructor forces creation through
 * create.
 */
package app.forums.topics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.HotDealsProgressItemBinding

internal class ProgressViewHolder private constructor(
    binding: HotDealsProgressItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ProgressViewHolder {
            val binding = HotDealsProgressItemBinding.inflate(inflater, parent, false)
            return ProgressViewHolder(binding)
        }
    }
}
