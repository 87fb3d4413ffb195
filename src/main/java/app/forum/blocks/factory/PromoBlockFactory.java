/*
 * Builds promo feed items. Each ContentBlock becomes a PlaceholderBlock with the constant 8 and
 * the stored listener, and the holders are PromoHolder views inflated from home_promo with the
 * analytics tracker.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.home.ContentListener;
import app.home.blocks.PromoHolder;
import app.feed.block.BaseBlock;
import app.feed.block.PlaceholderBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class PromoBlockFactory implements BlockFactory {

    public final AnalyticsTracker analytics;
    public final ContentListener listener;

    /**
     * Both dependencies are required up front; analytics reaches only the holders, and the
     * listener only the models.
     */
    public PromoBlockFactory(AnalyticsTracker analytics, ContentListener listener) {
        if (analytics == null) {
            throw new NullPointerException("analytics");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.analytics = analytics;
        this.listener = listener;
    }

    @Override
    public BaseBlock createModel(ContentBlock b) {
        // The message is contentBlock, matching the other factories, even though the parameter
        // here is named b.
        if (b == null) {
            throw new NullPointerException("contentBlock");
        }
        return new PlaceholderBlock(b, 8, listener);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            return new PromoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_promo, viewGroup, false),
                    analytics);
        }
        throw new NullPointerException("parent");
    }
}
