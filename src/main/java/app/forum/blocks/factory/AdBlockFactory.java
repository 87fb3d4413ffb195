/*
 * Builds feed items for ad content. createModel wraps a ContentBlock in an AdBlock tied to the
 * shared listener, and createViewHolder builds a fixed-size, centred banner slot in code rather
 * than from a layout. The two methods share no state beyond the listener, so they can be called in
 * any order and any number of times.
 */
package app.forum.blocks.factory;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AdFactory;
import app.home.ContentListener;
import app.home.blocks.EmptyHolder;
import app.feed.block.AdBlock;
import app.feed.block.BaseBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;

public final class AdBlockFactory implements BlockFactory {

    public final ContentListener listener;

    /**
     * Both arguments must be non-null, or a NullPointerException naming the argument is thrown;
     * only the listener is kept.
     */
    public AdBlockFactory(City city, ContentListener listener) {
        if (city == null) {
            throw new NullPointerException("city");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.listener = listener;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        // The constant 1 is passed on every call, so every ad model carries the same value.
        return new AdBlock(contentBlock, 1, listener);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        Context context = viewGroup.getContext();
        Resources onRender = context.getResources();
        FrameLayout result = new FrameLayout(context);
        // -1 is MATCH_PARENT, so the outer frame spans the parent's width. getDimension returns
        // pixels as a float and the cast truncates, so 50.7 becomes 50.
        FrameLayout.LayoutParams onRegisterListener = new FrameLayout.LayoutParams(-1, (int) onRender.getDimension(R.dimen.ad_size_height));
        onRegisterListener.bottomMargin = onRender.getDimensionPixelOffset(R.dimen.home_block_bottom_margin);
        result.setLayoutParams(onRegisterListener);
        FrameLayout nav_adview = new FrameLayout(context);
        nav_adview.setLayoutParams(new FrameLayout.LayoutParams(
                (int) onRender.getDimension(R.dimen.ad_size_width),
                (int) onRender.getDimension(R.dimen.ad_size_height),
                Gravity.CENTER_HORIZONTAL));
        nav_adview.setBackgroundResource(R.color.grey_background);
        result.addView(nav_adview);
        // The banner is the only child of the grey inner frame, which has the fixed ad width and
        // height and is centred horizontally inside the full-width outer frame.
        nav_adview.addView(AdFactory.Companion.createBannerView(context, "", null));
        return new EmptyHolder(result);
    }
}
