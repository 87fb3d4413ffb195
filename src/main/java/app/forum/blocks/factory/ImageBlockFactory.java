/*
 * Maps image content blocks to ImageBlock models carrying the stored listener, and inflates
 * home_image into ImageBlockViewHolder holders, which receive no other dependency.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.ContentListener;
import app.home.blocks.ImageBlockViewHolder;
import app.feed.block.BaseBlock;
import app.feed.block.ImageBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class ImageBlockFactory implements BlockFactory {

    public final ContentListener listener;

    public ImageBlockFactory(ContentListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.listener = listener;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        // Rejects a null block before construction, so an ImageBlock never receives null content
        // from here.
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        return new ImageBlock(contentBlock, 6, listener);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The parent supplies the context and layout params, while attach set to false leaves
            // insertion to the RecyclerView.
            return new ImageBlockViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_image, viewGroup, false));
        }
        throw new NullPointerException("parent");
    }
}
