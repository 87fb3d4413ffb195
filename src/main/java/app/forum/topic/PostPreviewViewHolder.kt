/*
 * Holds one RecyclerView row inflated from HotDealsPostBindingBase, and the private constructor
 * means it is built only through createFrom.
 */
package app.forum.topic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.HotDealsPostBindingBase

/**
 * The binding is public so the adapter can fill this row's views when it binds data.
 */
class PostPreviewViewHolder private constructor(
    val binding: HotDealsPostBindingBase
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createFrom(parent: ViewGroup): PostPreviewViewHolder {
            val binding = HotDealsPostBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
            return PostPreviewViewHolder(binding)
        }
    }

}
