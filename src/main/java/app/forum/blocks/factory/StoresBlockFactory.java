/*
 * Maps store content blocks to DealerBlock models and inflates home_stores into StoresViewHolder
 * holders. The listener goes to the models, while the analytics tracker and the shared view pool
 * go to each holder, so the pool outlives any single holder and is reused across them.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.home.ContentListener;
import app.home.blocks.StoresViewHolder;
import app.feed.block.BaseBlock;
import app.feed.block.DealerBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class StoresBlockFactory implements BlockFactory {

    public final AnalyticsTracker analytics;
    public final ContentListener listener;
    public final RecyclerView.RecycledViewPool rvPool;

    /**
     * The parameter order differs from the offer factories, with rvPool last here, and the null
     * checks follow that order.
     */
    public StoresBlockFactory(AnalyticsTracker analytics, ContentListener listener, RecyclerView.RecycledViewPool rvPool) {
        if (analytics == null) {
            throw new NullPointerException("analytics");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (rvPool == null) {
            throw new NullPointerException("rvPool");
        }
        this.analytics = analytics;
        this.listener = listener;
        this.rvPool = rvPool;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        // Unlike the offer models, DealerBlock gets no city or deals service, only the constant 4
        // and the listener.
        return new DealerBlock(contentBlock, 4, listener);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            return new StoresViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_stores, viewGroup, false),
                    analytics,
                    rvPool);
        }
        throw new NullPointerException("parent");
    }
}
