/*
 * Sends an article to the article screen, either as full Article and Author objects or, when
 * either is missing, as an id or slug plus the article type.
 */
package app.deeplink2

import android.os.Parcelable
import com.fenravan.rfd.news.ArticleActivity
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.Author

class ArticleRoute(
    private val articleId: Int = 0,
    private var articleSlug: String? = null,
    private var articleType: String? = null,
    private var article: Article? = null,
    private var author: Author? = null
) : IntentLauncher() {

    override fun getActivityClass(): Class<*> =
            ArticleActivity::class.java

    override fun putExtras() {
        // Both objects are needed for the object form; the casts select the Parcelable overload of
        // putExtra.
        if (article != null && author != null) {
            intent.putExtra("article", article as Parcelable)
            intent.putExtra("author", author as Parcelable)
        } else {
            // A positive id wins over the slug; with id 0 the slug is sent, even when null.
            if (articleId > 0) {
                intent.putExtra("article_id", articleId)
            } else {
                intent.putExtra("article_slug", articleSlug)
            }
            intent.putExtra("article_type", articleType)
        }
    }
}
