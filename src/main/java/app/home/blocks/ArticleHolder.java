/*
 * Binds an ArticleCollectionBlock to a home article card through HomeArticleBindingBase and
 * handles taps on that card. bind stores the block and the block's first collection. onClick later
 * reads them to log the tap with the article id and to launch an ArticleRoute for that article and
 * its author. A bind with an empty collection list removes the click listener, so onClick only
 * runs after a bind that set collection.
 */
package app.home.blocks;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenravan.rfd.R;
import com.fenravan.rfdapilib.rfd.model.Article;
import com.fenravan.rfdapilib.rfd.model.ArticleCollection;
import com.fenravan.rfdapilib.rfd.model.Author;

import app.analytics.AnalyticsTracker;
import app.databinding2.HomeArticleBindingBase;
import app.deeplink2.ArticleRoute;
import app.feed.block.ArticleCollectionBlock;
import app.feed.block.BaseBlock;

import java.util.List;

/**
 * Populates a single article block.
 */
public final class ArticleHolder extends BlockHolder implements View.OnClickListener {

    @NonNull
    public final AnalyticsTracker analytics;
    @NonNull
    public final View articleView;
    @NonNull
    public final HomeArticleBindingBase binding;

    @NonNull
    public BaseBlock blockData; // Set on bind()
    @NonNull
    public ArticleCollection collection; // Set on bind()

    public ArticleHolder(@NonNull View itemView,
                         @NonNull AnalyticsTracker analytics) {
        super(itemView);
        this.analytics = analytics;
        // The binding is created from the card view found inside itemView, not from the whole item
        // view.
        articleView = itemView.findViewById(R.id.home_article_card);
        binding = HomeArticleBindingBase.bind(articleView);
    }

    public void bind(@NonNull BaseBlock blockData) {
        // The cast throws ClassCastException for any other block type, so this holder must only
        // receive article collection blocks.
        ArticleCollectionBlock articleBlock = (ArticleCollectionBlock) blockData;
        this.blockData = articleBlock;
        List<ArticleCollection> collections = articleBlock.articleCollection;
        // Only the first collection is shown; an empty list clears the article and the
        // click listener set by an earlier bind.
        if (!collections.isEmpty()) {
            collection = collections.get(0);
            // Bind this article item
            binding.setArticle(collections.get(0).getArticle());
            articleView.setOnClickListener(this);
        } else {
            binding.setArticle(null);
            articleView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the card are handled, and any other view is ignored.
        if (v == articleView) {
            // A collection without an article is logged with id 0, but the route is still launched
            // with that null article.
            analytics.trackHomeItemClick(blockData.contentBlock,
                    collection.getArticle() != null ? collection.getArticle().getArticleId() : 0);
            Article article = collection.getArticle();
            ArticleCollection articleCollection = collection;
            Author author = articleCollection.getAuthor();
            new ArticleRoute(0, null, null, article, author).launch(v.getContext());
        }
    }

}
