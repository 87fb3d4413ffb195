package app.home.blocks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.block.BaseBlock;

/**
 * Base class for a RecyclerView view holder that presents a block of data.
 */
public abstract class BlockHolder extends RecyclerView.ViewHolder {

    /**
     * Holders are created once per item view and rebound through bind() as the list recycles them.
     */
    public BlockHolder(View itemView) {
        super(itemView);
    }

    /**
     * Populate the metadata for this holder.
     */
    public abstract void bind(BaseBlock blockData);

}
