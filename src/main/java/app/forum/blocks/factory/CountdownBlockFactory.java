/*
 * Maps countdown content blocks to CountDownBlock models and inflates home_countdown holders. The
 * one stored listener feeds every model, and the holders need nothing but the parent.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.ContentListener;
import app.home.blocks.CountdownViewHolder;
import app.feed.block.BaseBlock;
import app.feed.block.CountDownBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class CountdownBlockFactory implements BlockFactory {

    public final ContentListener listener;

    public CountdownBlockFactory(ContentListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.listener = listener;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        // A null block falls through to the NullPointerException below; otherwise every model gets
        // the constant 3 and the shared listener.
        if (contentBlock != null) {
            return new CountDownBlock(contentBlock, 3, listener);
        }
        throw new NullPointerException("contentBlock");
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // attach is false because the RecyclerView adds the returned view itself.
            return new CountdownViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_countdown, viewGroup, false));
        }
        throw new NullPointerException("parent");
    }
}
