/*
 * Holds one RecyclerView row inflated from NoMorePostsBindingBase. The constructor is private, so
 * rows are created only through createFrom, and the binding is not kept as a property.
 */
package app.forum.topic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.NoMorePostsBindingBase

class HeaderViewHolder private constructor(
    binding: NoMorePostsBindingBase
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun createFrom(parent: ViewGroup): HeaderViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false lets RecyclerView attach the row itself while the parent still
            // supplies the layout params.
            val binding = NoMorePostsBindingBase.inflate(layoutInflater, parent, false)
            return HeaderViewHolder(binding)
        }
    }
}
