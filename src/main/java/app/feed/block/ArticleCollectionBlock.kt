/*
 * Fills a city feed block with article collections, either from data embedded in the content block
 * or from a templated feed request whose results come back through the articles listener. Either
 * way the result is stored in articleCollection and the block is marked successful. A request
 * error marks the block failed instead. Because the field is lateinit, getItems throws if called
 * before loading has finished.
 */
package app.feed.block

import app.deals.api.DealsService
import app.home.ContentListener
import app.rfd.response.ArticlesResponseHandler
import com.fenravan.rfd.model.location.City
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.ArticleCollection
import com.fenravan.rfdapilib.rfd.model.Author
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import com.fenravan.rfdapilib.rfd.model.Meta

class ArticleCollectionBlock(
    contentBlock: ContentBlock,
    position: Int,
    listener: ContentListener,
    city: City,
    rfdApi: DealsService
) : CityBlock(contentBlock, position, listener, city, rfdApi), ArticlesResponseHandler.ArticlesListener {

    /**
     * Assigned only in onArticlesLoaded, and it may be an empty list.
     */
    lateinit var articleCollection: List<ArticleCollection>

    override fun onArticlesLoaded(
        articles: List<Article>,
        authors: List<Author>,
        meta: Meta,
        articleCollections: List<ArticleCollection>
    ) {
        if (articleCollections.isNotEmpty()) {
            articleCollection = articleCollections
        } else {
            // When the server sends no collections, at most one is built from the articles. For
            // example, if one article's author is unknown and the next article's author is known,
            // only the second article becomes a collection.
            val authorsById = authors.associateBy { it.authorId }
            val collection = ArrayList<ArticleCollection>(1)
            // Only the first article with a known author is turned into a collection
            for (article in articles) {
                val author = authorsById[article.authorId]
                if (author != null) {
                    collection.add(ArticleCollection(article, author))
                    break
                }
            }
            articleCollection = collection
        }
        succeed()
    }

    override fun load() {
        val contentData = contentBlock.contentData
        if (!contentData.isNullOrEmpty()) {
            // Embedded data skips the network. Only its first entry is used, and it must be an
            // ArticleCollection or the cast throws.
            onArticlesLoaded(emptyList(), emptyList(), Meta(), listOf(contentData[0] as ArticleCollection))
        } else {
            // If the block has no URI template, requestFeed sends nothing, so neither callback
            // fires and the block stays Idle.
            requestFeed(ArticlesResponseHandler(this))
        }
    }

    override fun getItems() = articleCollection

    override fun onError(e: Exception?) {
        fail()
    }
}
