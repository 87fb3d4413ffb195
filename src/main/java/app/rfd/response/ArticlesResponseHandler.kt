/*
 * Parses an ArticlesResponse and delivers its items, authors and meta to the listener on the main
 * thread. An empty list is always passed for collections. Parse failures go to the inherited
 * onError on the calling thread.
 */
package app.rfd.response

import app.http.request.BaseRequest2
import app.http.request.Response
import app.http.request.Callback.ErrorListener
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.ArticleCollection
import com.fenravan.rfdapilib.rfd.model.Author
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.response.ArticlesResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Articles handler
 */
class ArticlesResponseHandler(listener: ArticlesResponseHandler.ArticlesListener) : BaseResponseHandler<ArticlesResponseHandler.ArticlesListener>(listener) {

    override fun onSuccess(resp: Response) {
        try {
            val articleResponse = BaseRequest2.parse(ArticlesResponse::class.java, resp)
            // The launch returns at once, so the listener runs later on the main thread, not
            // inside onSuccess.
            GlobalScope.launch(Dispatchers.Main) { listener.onArticlesLoaded(articleResponse.items, articleResponse.authors, articleResponse.meta, emptyList()) }
        } catch (e: Exception) {
            onError(e)
        }
    }

    interface ArticlesListener : ErrorListener {
        fun onArticlesLoaded(items: List<Article>, authors: List<Author>, meta: Meta, collections: List<ArticleCollection>)
    }
}
