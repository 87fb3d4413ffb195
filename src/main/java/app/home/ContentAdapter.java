/*
 * A RecyclerView adapter that displays the feed blocks in the order they are added. Each block's
 * viewType picks a factory through FactoryByType, the factory creates the view holder, and the
 * holder, cast to BlockHolder, is then bound to the block at that position. Blocks can only be
 * appended here, one insert notification at a time.
 */
package app.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.block.BaseBlock;
import app.forum.blocks.factory.FactoryByType;
import app.home.blocks.BlockHolder;

import java.util.ArrayList;

public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps each view type to the factory that builds holders for it; it is used in
     * onCreateViewHolder.
     */
    public final FactoryByType viewHolderFactory;
    public final ArrayList<BaseBlock> items;

    public ContentAdapter(FactoryByType factory) {
        super();
        if (factory == null) {
            throw new NullPointerException("factory");
        }
        this.viewHolderFactory = factory;

        // 25 is only the initial capacity; the list grows past it as blocks are added.
        this.items = new ArrayList<>(25);
    }

    public final void addItem(BaseBlock block) {
        if (block == null) {
            throw new NullPointerException("data");
        }
        // Appends to the end; notifyItemInserted gets the new last index, e.g. 2 after the third block.
        this.items.add(block);
        notifyItemInserted(this.items.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the block itself, so a block and the factory chosen for it have
        // to agree on the same number.
        return this.items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            throw new NullPointerException("holder");
        }
        // This cast requires every factory from viewHolderFactory to create a BlockHolder; any
        // other holder type throws ClassCastException.
        BlockHolder holder2 = (BlockHolder) holder;
        BaseBlock block = items.get(position);
        holder2.bind(block);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Builds a new holder for the parent from the factory registered for this view type.
        return viewHolderFactory.forViewType(viewType).createViewHolder(parent);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
