/*
 * Creates spacer feed items. The models are TextBlock instances with the constant 10 and the
 * stored listener, and the holders wrap a bare View built in code instead of an inflated layout.
 */
package app.forum.blocks.factory;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.ContentListener;
import app.home.blocks.SpacerHolder;
import app.feed.block.BaseBlock;
import app.feed.block.TextBlock;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class SpacerBlockFactory implements BlockFactory {

    public final ContentListener listener;

    public SpacerBlockFactory(ContentListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.listener = listener;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        if (contentBlock != null) {
            return new TextBlock(contentBlock, 10, listener);
        }
        throw new NullPointerException("contentBlock");
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The View is created with only the parent's context and no layout params, so none of
            // the parent's layout attributes are applied here.
            return new SpacerHolder(new View(viewGroup.getContext()));
        }
        throw new NullPointerException("parent");
    }
}
