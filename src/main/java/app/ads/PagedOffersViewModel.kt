/*
 * Drives paging for an offer list through one integer state LiveData and an accumulated offers
 * list. requestPage sets the loading state and current page, then calls the subclass's loadPage,
 * whose result comes back through onOffers or one of the onError overloads. Boolean LiveData views
 * of the state are derived through StateFilter, each true only while the state equals one
 * constant.
 */
package app.ads

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.deals.DealsLoadable
import app.rfd.response.OffersHandler
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.model.Offer

abstract class PagedOffersViewModel : ViewModel(), DealsLoadable, OffersHandler.OffersListener {
    var page = 1
    /**
     * Upper bound for requestPage; it starts at 100 and drops to the current page on an empty
     * result or an exception, which ends paging.
     */
    var lastPage = 100
    /**
     * Every id ever appended, so repeated pages or overlapping results add no duplicates.
     */
    private val loadedOfferIds = mutableListOf<Int>()
    val state = MutableLiveData<Int>()
    val offers = MutableLiveData<List<Offer>>()
    val isInitializing = state.map(StateFilter.initializing::apply)
    val isLoadingMore = state.map(StateFilter.loadingMore::apply)
    /**
     * getLoading reports true only in STATE_INITIALIZING_ERROR.
     */
    private val loading = state.map(StateFilter.initializingError::apply)

    init {
        state.value = STATE_IDLE
        state.map(StateFilter.loadingMoreError::apply)
    }

    override fun getLoading(): LiveData<Boolean> = loading

    abstract fun loadPage(page: Int)

    override fun onError(e: Exception) {
        lastPage = page
        state.value = STATE_IDLE
    }

    override fun onOffers(offers: List<Offer>, meta: Meta) {
        // Copies the published list so LiveData receives a new instance instead of the old one
        // mutated in place.
        val currentList: MutableList<Offer> = this.offers.value?.toMutableList() ?: mutableListOf()
        for (offer in offers) {
            if (!loadedOfferIds.contains(offer.offerId)) {
                loadedOfferIds.add(offer.offerId)
                currentList.add(offer)
            }
        }
        state.value = STATE_IDLE
        this.offers.value = currentList
        // An empty page marks the end: after page 3 comes back empty, requestPage(4, ...) returns
        // without loading.
        if (offers.isEmpty()) {
            lastPage = page
        }
    }

    override fun refresh() {
        // After a first-load failure paging restarts at page 1; otherwise the current page is
        // requested again.
        if (state.value != STATE_INITIALIZING_ERROR) {
            requestPage(page, STATE_LOADING_MORE)
        } else {
            requestPage(1, STATE_INITIALIZING)
        }
    }

    fun requestPage(page: Int, loadingState: Int) {
        if (page > lastPage) return
        // State is set before loading so the scroll listener sees a non-idle state and makes no
        // second request.
        state.value = loadingState
        this.page = page
        loadPage(page)
    }

    override fun onError() {
        val hasOffers = offers.value?.isNotEmpty() ?: false
        // Picks the error state by whether anything has been shown yet; lastPage is left unchanged
        // here, so the page can be requested again.
        state.value = if (hasOffers) STATE_LOADING_MORE_ERROR else STATE_INITIALIZING_ERROR
    }

    companion object {
        const val STATE_INITIALIZING = 1
        const val STATE_IDLE = 2
        const val STATE_INITIALIZING_ERROR = 5
        const val STATE_LOADING_MORE = 4
        const val STATE_LOADING_MORE_ERROR = 6
    }

    private class StateFilter(private val value: Int) : Function<Int, Boolean> {
        companion object {
            val initializing: StateFilter = StateFilter(0)
            val loadingMore: StateFilter = StateFilter(1)
            val loadingMoreError = StateFilter(2)
            val initializingError = StateFilter(3)
        }

        override fun apply(input: Int?): Boolean {
            // Only the four companion instances exist, so the else branch is not reached; a null
            // input never matches.
            val correctState: Int = when (value) {
                0 -> STATE_INITIALIZING
                1 -> STATE_LOADING_MORE
                2 -> STATE_LOADING_MORE_ERROR
                3 -> STATE_INITIALIZING_ERROR
                else -> throw NullPointerException()
            }
            return correctState == input
        }
    }
}
