package app.forum.blocks.factory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.forums2.ForumsApi2;
import app.analytics.AnalyticsTracker;
import app.home.ContentListener;
import app.home.blocks.TopicListViewHolder;
import app.feed.block.BaseBlock;
import app.feed.block.TopicBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds topic blocks. forumsApi goes to each TopicBlock and analytics to the holder.
 */
public final class ForumsBlockFactory implements BlockFactory {

    public final AnalyticsTracker analytics;
    public final ContentListener listener;
    public final ForumsApi2 forumsApi;

    public ForumsBlockFactory(AnalyticsTracker analytics, ContentListener listener, ForumsApi2 forumsApi) {
        if (analytics == null) {
            Intrinsics.a("analytics");
            throw null;
        }
        if (listener == null) {
            Intrinsics.a("listener");
            throw null;
        }
        if (forumsApi == null) {
            Intrinsics.a("forumsApi");
            throw null;
        }
        this.analytics = analytics;
        this.listener = listener;
        this.forumsApi = forumsApi;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        if (contentBlock == null) {
            Intrinsics.a("contentBlock");
            throw null;
        }
        // The constant is 9. Unlike the other factories, this model takes a ForumsApi2 rather than
        // a city or DealsService.
        return new TopicBlock(contentBlock, 9, listener, forumsApi);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Reuses the home_offers layout from the offers factories but passes no rvPool.
            return new TopicListViewHolder(
                    e.g.b.c.e0.d.a(viewGroup, R.layout.home_offers),
                    analytics);
        }
        Intrinsics.a("parent");
        throw null;
    }
}
