/*
 * Holds the article screen's state, fed by response-handler callbacks: onArticleLoaded writes
 * articleCollection, while onError and onNetworkError write error, and every other LiveData here
 * is derived from those two. error starts at CompleteState; onError moves it to LoadingState and
 * onNetworkError to IdleState. refresh only runs retryAction, which does nothing until a caller
 * assigns it. The nested factory builds the model around the given DealsService for
 * ViewModelProvider.
 */
package app.article

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.deals.DealsLoadable
import app.deals.api.DealsService
import app.rfd.response.ArticleResponseHandler
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.ArticleCollection
import com.fenravan.rfdapilib.rfd.model.Author

class ArticleViewModel(
        @JvmField val api: DealsService
) : ViewModel(),
    ArticleResponseHandler.ArticleListener,
    DealsLoadable
{
    val articleCollection: MutableLiveData<ArticleCollection> = MutableLiveData()
    // Starting at CompleteState lets shouldShowEmpty come out true as soon as it is observed,
    // before any response arrives.
    val error = MutableLiveData<ArticleDetailBase>()
            .also { it.value = CompleteState.INSTANCE }
    val isLoadingError: LiveData<Boolean> = error.map { it == LoadingState.INSTANCE }
    // The safe call covers a null collection, emitting a null article instead of throwing.
    val article: LiveData<Article?> = articleCollection.map { it?.article }
    val author: LiveData<Author?> = articleCollection.map { it?.author }

    val shouldShowEmpty: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        /** Updates state of `empty` condition */
        val onStateChanged = {
            val isComplete = error.value == CompleteState.INSTANCE
            val hasNoArticle = articleCollection.value == null

            // value is only `true` in complete state and if there was no article loaded
            value = isComplete && hasNoArticle
        }

        // Both sources feed one recompute, so either change re-evaluates the flag; after
        // onArticleLoaded the collection is non-null and the value becomes false.
        addSource(articleCollection) { onStateChanged() }
        addSource(error) { onStateChanged() }
    }

    val isNotFound: LiveData<Boolean> = error.map { it == LoadingState.INSTANCE }
    // True only after onNetworkError has set IdleState.
    private val isOtherError: LiveData<Boolean> = error.map { it == IdleState.INSTANCE }
    // Default is a no-op, so refresh has no effect until this is replaced.
    var retryAction: () -> Unit = { }

    override fun onArticleLoaded(article: Article, author: Author) {
        articleCollection.value = ArticleCollection(article, author)
    }

    override fun onError(e: Exception?) {
        error.value = LoadingState.INSTANCE
    }

    override fun onNetworkError(e: Exception) {
        error.value = IdleState.INSTANCE
    }

    override fun refresh() {
        retryAction()
    }

    // Reports isOtherError, which is true once onNetworkError has set IdleState.
    override fun getLoading(): LiveData<Boolean> {
        return isOtherError
    }

    class ArticleViewModelFactory(
        private val api: DealsService
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored; an ArticleViewModel is returned whatever class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ArticleViewModel(api) as T
        }
    }
}
