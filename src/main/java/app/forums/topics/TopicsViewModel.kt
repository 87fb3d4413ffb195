/*
 * Loads hot deals topics page by page for a list screen and exposes the load state as LiveData
 * flags. loadPage records the status and page, then calls searchTopics with this model as the
 * listener. onTopicsLoaded and the two onError callbacks then move loadState on and update
 * topicsResult. lastPage caps paging: it starts at 100, drops to the current page when a page
 * comes back empty or a load throws, and is reset when the filter changes.
 */
package app.forums.topics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.deals.DealsLoadable
import app.forums.listener.TopicsResponseHandler
import app.forums2.ForumsApi
import app.forums2.ForumsApi2
import com.fenravan.rfd.R
import com.fenravan.rfdapilib.forums.model.Filter
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import androidx.collection.SparseArrayCompat

class TopicsViewModel(
    private val forumsApi: ForumsApi2,
    private val errorListener: ErrorListener?,
    private val filterRepo: FilterRepository
) : ViewModel(), TopicsResponseHandler.TopicsListener, DealsLoadable {

    interface ErrorListener {
        fun showMessage(messageId: Int)
    }
    var page = 1
    private var lastPage = 100
    /**
     * Ids of topics already in the list, used to drop repeats across pages; cleared on refresh.
     */
    private val seenTopicIds = mutableSetOf<Int>()

    val filterState = MutableLiveData<Filter>().apply {
        value = filterRepo.filter
    }
    val loadState = MutableLiveData<Int>().apply {
        value = STATE_IDLE
    }
    val topicsResult = MutableLiveData<TopicsResult>()

    /**
     * Pull-to-refresh is allowed at rest and in either error state, never while a load is running.
     */
    val canPullToRefresh = loadState.map {
        it == STATE_IDLE ||
            it == STATE_INITIALIZING_ERROR ||
            it == STATE_LOADING_MORE_ERROR
    }

    val isInitializing = loadState.map {
        it == STATE_INITIALIZING
    }

    val isRefreshing = loadState.map {
        it == STATE_REFRESHING
    }

    val isLoadingMore = loadState.map {
        it == STATE_LOADING_MORE
    }
    val isInitialError = loadState.map {
        it == STATE_INITIALIZING_ERROR
    }
    val isLoadMoreError = loadState.map {
        it == STATE_LOADING_MORE_ERROR
    }

    internal class ViewModelFactory(
        private val api: ForumsApi2,
        private val errorListener: ErrorListener?,
        private val filtersRepo: FilterRepository
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored; this factory only ever builds TopicsViewModel.
            return TopicsViewModel(api, errorListener, filtersRepo) as T
        }
    }

    fun loadPage(page: Int, status: Int) {
        // A page past the cap returns without touching loadState.
        if (page > lastPage) {
            // No more pages to load
            return
        }
        val filter = filterState.value ?: Filter()
        // Set before the request so that onTopicsLoaded can tell a refresh from an appended page.
        loadState.value = status
        this.page = page
        forumsApi.searchTopics(
            DEAL_CATEGORY_ID,
            page,
            PAGE_SIZE,
            filter.sortField,
            ForumsApi.SortDirection.DESCENDING,
            "both",
            filter.categoryId,
            0,
            "",
            true,
            this
        )

        return
    }

    override fun onError() {
        // With topics already shown, the failure counts as a load-more error; with none, as an
        // initial error.
        val hasTopics = topicsResult.value?.topics?.isNotEmpty() ?: false
        if (hasTopics) {
            loadState.value = STATE_LOADING_MORE_ERROR
            return
        }
        loadState.value = STATE_INITIALIZING_ERROR
        return
    }

    override fun onError(e: Exception) {
        // Caps paging at the page that failed, so later calls for higher pages do nothing until
        // setFilter resets the cap.
        lastPage = page
        loadState.value = STATE_IDLE
        errorListener?.showMessage(R.string.error_loading_threads)
        return
    }

    override fun onTopicsLoaded(topics: MutableList<Topic>, users: SparseArrayCompat<User>, pager: Pager) {
        val isRefresh = loadState.value == STATE_REFRESHING
        // A refresh starts from an empty list; otherwise a copy of the current topics is extended.
        val accumulatedTopics = if (isRefresh) {
            seenTopicIds.clear()
            mutableListOf()
        } else {
            topicsResult.value?.topics?.toMutableList() ?: mutableListOf()
        }
        topics.filter {
            // Announcements and non-special stickies are dropped, while special stickies stay.
            if (it.isAnnouncement() || (it.isSticky() && !it.isSpecial())) {
                return@filter false
            }
            // De-duplicate
            if (seenTopicIds.contains(it.topicId)) {
                return@filter false
            }
            // For example, with ids {1, 2} already seen, a page holding 2 and 3 appends only 3.
            seenTopicIds += it.topicId
            true
        }
            .forEach {
                accumulatedTopics.add(it)
            }

        // If this is a refresh, replace the list. Otherwise add to the list.
        topicsResult.value = TopicsResult(
            topics = accumulatedTopics,
            hasRefreshed = isRefresh
        )
        loadState.value = STATE_IDLE

        // Stop loading extra pages if there aren't any topics.
        if (pager.totalOnPage == 0) {
            lastPage = page
        }
    }

    fun setFilter(newFilter: Filter) {
        if (newFilter == filterState.value) {
            // no change
            return
        }
        // Persisted first, then published to filterState, which loadPage reads on the next
        // request.
        filterRepo.saveFilter(newFilter)
        filterState.value = newFilter

        // Reset last page to "pages remaining" and refresh
        lastPage = 100
        // Reloads page 1 only when no load is in flight; during a load, the new filter waits for
        // the next refresh.
        retryIfNeeded()
    }

    override fun refresh() {
        // If the list is empty, attempt the initial load instead of a standard refresh
        val status = if (loadState.value == STATE_INITIALIZING_ERROR) STATE_REFRESHING else STATE_LOADING_MORE
        // After an initial error this restarts at page 1 as a refresh. Otherwise it reloads the
        // current page with the load-more status, appending to the list.
        val page = if (loadState.value == STATE_INITIALIZING_ERROR) 1 else page
        loadPage(page, status)
    }

    override fun getLoading(): LiveData<Boolean>
        = isInitialError

    fun retryIfNeeded() {
        when (loadState.value) {
            STATE_IDLE, STATE_INITIALIZING_ERROR, STATE_LOADING_MORE_ERROR -> {
                // Page 1 with the refreshing status makes onTopicsLoaded replace the whole list.
                loadPage(1, STATE_REFRESHING)
            }
        }
    }

    interface FilterRepository {
        val filter: Filter
        fun saveFilter(filter: Filter)
    }

    private companion object {
        const val STATE_INITIALIZING = 1
        const val STATE_IDLE = 2
        const val STATE_REFRESHING = 3
        const val STATE_LOADING_MORE = 4
        const val STATE_INITIALIZING_ERROR = 5
        const val STATE_LOADING_MORE_ERROR = 6

        const val DEAL_CATEGORY_ID = 9
        /**
         * Number of topics requested per page.
         */
        const val PAGE_SIZE = 15
    }
}
