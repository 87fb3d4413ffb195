/*
 * Parses an ArticleCollection response and hands its article and author to the listener on the
 * main thread. IOExceptions are routed to onNetworkError and other failures to the base handler's
 * onError.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Response
import app.http.request.Callback.ErrorListener
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.ArticleCollection
import com.fenravan.rfdapilib.rfd.model.Author
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Article handler
 */
class ArticleResponseHandler(listener: ArticleResponseHandler.ArticleListener) : BaseResponseHandler<ArticleResponseHandler.ArticleListener>(listener) {

    /**
     * Also receives the parse and validation failures raised in onSuccess below.
     */
    override fun onError(e: Exception) {
        if (e is IOException) {
            GlobalScope.launch(Dispatchers.Main) { listener.onNetworkError(e) }
        } else {
            super.onError(e)
        }
    }

    override fun onSuccess(resp: Response) {
        try {
            val collection = BaseRequest2.parse(ArticleCollection::class.java, resp)
            val article = collection.article
            val author = collection.author
            // Both parts must be present. A missing one becomes a plain Exception, which goes to
            // super.onError rather than onNetworkError.
            if (article != null && author != null) {
                GlobalScope.launch(Dispatchers.Main) { listener.onArticleLoaded(article, author) }
            } else {
                onError(Exception("Invalid Article"))
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface ArticleListener : ErrorListener {
        fun onArticleLoaded(article: Article, author: Author)
        fun onNetworkError(e: Exception)
    }
}
