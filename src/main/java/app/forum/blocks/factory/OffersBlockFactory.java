/*
 * Produces flyer feed items. createModel wraps each ContentBlock in a FlyerBlock with the
 * listener, city and deals service, and createViewHolder inflates home_offers into a
 * FlyerListViewHolder given the analytics tracker and the shared view pool. Its shape matches
 * FeaturedOffersBlockFactory; it differs only in the model and holder classes and in the constant
 * passed to the model, 5 here versus 7.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.deals.api.DealsService;
import app.analytics.AnalyticsTracker;
import app.home.ContentListener;
import app.home.blocks.FlyerListViewHolder;
import app.feed.block.BaseBlock;
import app.feed.block.FlyerBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class OffersBlockFactory implements BlockFactory {

    public final AnalyticsTracker analytics;
    public final City city;
    public final ContentListener listener;
    public final DealsService rfdApi;
    /**
     * The same RecycledViewPool instance goes to every holder created, so whatever the holders
     * recycle through it is shared among them.
     */
    public final RecyclerView.RecycledViewPool rvPool;

    /**
     * Requires every argument to be non-null; the NullPointerException message names the first
     * null argument in parameter order.
     */
    public OffersBlockFactory(AnalyticsTracker analytics, RecyclerView.RecycledViewPool rvPool, ContentListener listener, City city, DealsService rfdApi) {
        if (analytics == null) {
            throw new NullPointerException("analytics");
        }
        if (rvPool == null) {
            throw new NullPointerException("rvPool");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (city == null) {
            throw new NullPointerException("city");
        }
        if (rfdApi == null) {
            throw new NullPointerException("rfdApi");
        }
        this.analytics = analytics;
        this.rvPool = rvPool;
        this.listener = listener;
        this.city = city;
        this.rfdApi = rfdApi;
    }

    @Override
    public BaseBlock createModel(ContentBlock contentBlock) {
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        return new FlyerBlock(contentBlock, 5, listener, city, rfdApi);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            return new FlyerListViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_offers, viewGroup, false),
                    analytics,
                    rvPool);
        }
        throw new NullPointerException("parent");
    }
}
