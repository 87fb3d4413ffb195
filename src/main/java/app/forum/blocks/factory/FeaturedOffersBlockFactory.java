/*
 * Produces offer-list feed items. createModel wraps a ContentBlock in an OfferBlock with the
 * listener, city and deals service, and createViewHolder inflates home_offers into an
 * OfferListViewHolder that gets the analytics tracker and the view pool. The pool is the same
 * object for every holder this factory makes, so whatever those holders recycle through it is
 * shared among them.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.deals.api.DealsService;
import app.analytics.AnalyticsTracker;
import app.home.ContentListener;
import app.home.blocks.OfferListViewHolder;
import app.feed.block.BaseBlock;
import app.feed.block.OfferBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class FeaturedOffersBlockFactory implements BlockFactory {

    public final AnalyticsTracker analytics;
    public final City city;
    public final ContentListener listener;
    public final DealsService rfdApi;
    /**
     * The shared RecycledViewPool handed to every holder this factory creates; the caller supplies
     * it and may pass the same pool to other factories.
     */
    public final RecyclerView.RecycledViewPool rvPool;

    /**
     * All five arguments are checked before any is stored, so a failed construction leaves no
     * half-built factory; the message names the first null argument in parameter order.
     */
    public FeaturedOffersBlockFactory(AnalyticsTracker analytics, RecyclerView.RecycledViewPool rvPool, ContentListener listener, City city, DealsService rfdApi) {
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
        return new OfferBlock(contentBlock, 7, listener, city, rfdApi);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            return new OfferListViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_offers, viewGroup, false),
                    analytics,
                    rvPool);
        }
        throw new NullPointerException("parent");
    }
}
