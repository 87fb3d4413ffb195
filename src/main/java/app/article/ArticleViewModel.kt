package app.article

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.deals.DealsLoadable
import app.deals.api.DealsService
import app.rfd.response.ArticleResponseHandler
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.ArticleCollection
import com.fenravan.rfdapilib.rfd.model.Author

class ArticleViewModel(
        private val api: DealsService
) : ViewModel(),
    ArticleResponseHandler.ArticleListener,
    DealsLoadable
{
    val articleCollection: MutableLiveData<ArticleCollection> = MutableLiveData()
    // Starts in CompleteState with no article, so shouldShowEmpty is true until a load result or
    // error arrives.
    val error = MutableLiveData<ArticleDetailBase>()
            .also { it.value = CompleteState }
    val isLoadingError: LiveData<Boolean> = Transformations.map(error) { it == LoadingError }
    // Null-safe because articleCollection holds no value before the first load.
    val article: LiveData<Article> = Transformations.map(articleCollection) { it?.article }
    val author: LiveData<Author> = Transformations.map(articleCollection) { it?.author }

    val shouldShowEmpty: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        /** Updates state of `empty` condition */
        val onStateChanged = {
            val isComplete = error.value == CompleteState
            val hasNoArticle = articleCollection.value == null

            // value is only `true` in complete state and if there was no article loaded
            value = isComplete && hasNoArticle
        }

        // Both sources run the same check, so a change to either one updates the empty flag. It
        // only updates while it has an observer.
        addSource(articleCollection) { onStateChanged() }
        addSource(error) { onStateChanged() }
    }

    private val isNotFoundError: LiveData<Boolean> = Transformations.map(error) { it == LoadingError }
    // True only after onRequestFailed has set IdleState.
    private val isOtherError: LiveData<Boolean> = Transformations.map(error) { it == IdleState }
    // Stays a no-op, so refresh does nothing until a caller assigns a retry action.
    var retryAction: () -> Unit = { }

    override fun onArticleLoaded(article: Article, author: Author) {
        articleCollection.value = ArticleCollection(article, author)
    }

    override fun onError(e: Exception?) {
        // Neither error path clears articleCollection, so an article that was already loaded stays
        // visible.
        error.value = LoadingError
    }

    override fun onRequestFailed(e: Exception) {
        error.value = IdleState
    }

    override fun refresh() {
        retryAction()
    }

    // Reports isOtherError, which is true once onRequestFailed has set IdleState.
    override val loadingState: LiveData<Boolean>
        get() {
            return isOtherError
        }

    class ArticleViewModelFactory(
        private val api: DealsService
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // modelClass is ignored and an ArticleViewModel is always returned.
            return ArticleViewModel(api) as T
        }
    }
}
