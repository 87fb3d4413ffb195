/*
 * Contract for building a RecyclerView holder inside a given parent.
 */
package app.forum.blocks.factory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderFactory {

    public RecyclerView.ViewHolder createViewHolder( ViewGroup viewGroup);
}
