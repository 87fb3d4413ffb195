/*
 * Turns article-collection content blocks into ArticleCollectionBlock models and supplies holders
 * that inflate the home_article layout. The listener, city and deals service given to the
 * constructor go to every model, while the analytics tracker goes only to the holders. All four
 * are required up front, so any constructed factory can build both models and holders.
 */
package app.forum.blocks.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.deals.api.DealsService;
import app.analytics.AnalyticsTracker;
import app.home.ContentListener;
import app.home.blocks.ArticleHolder;
import app.feed.block.ArticleCollectionBlock;
import app.feed.block.BaseBlock;

import com.fenravan.rfd.R;
import com.fenravan.rfd.model.location.City;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;


public final class ArticleBlockFactory implements BlockFactory {

    public final AnalyticsTracker analytics;
    public final City city;
    public final ContentListener listener;
    public final DealsService rfdApi;

    /**
     * Each check throws a NullPointerException whose message names the missing argument, before
     * any field is set.
     */
    public ArticleBlockFactory( AnalyticsTracker analytics,
                                ContentListener listener,
                                City city,
                                DealsService rfdApi) {
        if (analytics == null) {
            throw new NullPointerException("analytics");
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
        this.listener = listener;
        this.city = city;
        this.rfdApi = rfdApi;
    }

    @Override
    public BaseBlock createModel( ContentBlock contentBlock) {
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        return new ArticleCollectionBlock(contentBlock, 2, listener, city, rfdApi);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Passing the parent with attach set to false lets the layout root take its layout
            // params from the parent, while the RecyclerView attaches the view itself.
            return new ArticleHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_article, viewGroup, false),
                    analytics);
        }
        throw new NullPointerException("parent");
    }
}
