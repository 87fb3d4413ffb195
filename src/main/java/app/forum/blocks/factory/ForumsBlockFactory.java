/*
 * Builds forum topic feed items. Each ContentBlock becomes a TopicBlock bound to the listener and
 * the forums API, and each holder is a TopicListViewHolder over the home_offers layout with the
 * analytics tracker. Unlike the offer factories, it takes no city and no view pool.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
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


public final class ForumsBlockFactory implements BlockFactory {

    public final AnalyticsTracker analytics;
    public final ContentListener listener;
    public final ForumsApi2 forumsApi;

    /**
     * Null checks run in parameter order, so if several arguments are null the message names the
     * first, for example analytics before listener.
     */
    public ForumsBlockFactory(AnalyticsTracker analytics, ContentListener listener, ForumsApi2 forumsApi) {
        if (analytics == null) {
            throw new NullPointerException("analytics");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (forumsApi == null) {
            throw new NullPointerException("forumsApi");
        }
        this.analytics = analytics;
        this.listener = listener;
        this.forumsApi = forumsApi;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        return new TopicBlock(contentBlock, 9, listener, forumsApi);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Inflates home_offers, the same layout the offer factories use; attach stays false so
            // the RecyclerView inserts the view.
            return new TopicListViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_offers, viewGroup, false),
                    analytics);
        }
        throw new NullPointerException("parent");
    }
}
