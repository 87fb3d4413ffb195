/*
 * Holds the home screen's store, flyer, topic and offer data as LiveData for a given city and
 * derives loading flags from it. Each data field starts out holding null, and callers fill it in.
 * A MediatorLiveData watches five data fields plus the loading state, and one shared updater
 * recomputes its flag on every change. A nested factory builds the model from the same four
 * dependencies.
 */
package app.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.deals.api.DealsService
import app.forums2.ForumsApi2
import com.fenravan.rfd.model.location.City
import com.fenravan.rfdapilib.db.dealers.DealersDb
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.rfd.model.Dealer
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.fenravan.rfdapilib.rfd.model.Offer

class HomeViewModel(
    val city: City,
    val api: DealsService,
    val forumsApi: ForumsApi2,
    val dealersDb: DealersDb
) : ViewModel() {
    /**
     * Read once at construction, so it always refers to the DAO of the database passed in.
     */
    val dealersDao = dealersDb.dealersDao

    /**
     * The currently selected store
     */
    val selectedDealer = MutableLiveData<Dealer>().apply {
        // Assigning null rather than leaving the value unset gives the LiveData a version, so
        // observers and mediator sources still receive an initial null.
        value = null
    }

    /**
     * Flyers for this store
     */
    val flyers = MutableLiveData<List<Flyer>?>().apply {
        value = null
    }

    /**
     * Forum topics
     */
    val topics = MutableLiveData<List<Topic>?>().apply {
        value = null
    }

    /**
     * Topics, depending on the flyers.
     */
    val mergedTopics = MergedLiveData<List<Topic>?>(topics, flyers)

    /**
     * Offers
     */
    val offers = MutableLiveData<List<Offer>?>().apply {
        value = null
    }

    /**
     * Offers, depending on the flyers and topics.
     */
    val mergedOffers = MergedLiveData<List<Offer>?>(offers, flyers, topics)

    /**
     * Extra offers to show.
     */
    val extraOffers = MutableLiveData<List<Offer>?>().apply {
        value = null
    }

    /**
     * Extra offers, depending on the flyers, topics and offers.
     */
    val combinedOffers = MergedLiveData<List<Offer>?>(extraOffers, flyers, topics, offers)

    /**
     * Starts at AllAlertsOption.INSTANCE, so hasLoadingError begins false and contentReady reports
     * true until data arrives.
     */
    val loadingState = MutableLiveData<AlertStateBase>().apply {
        this@apply.value = AllAlertsOption.INSTANCE
    }

    /**
     * Only NoAlertsOption.INSTANCE counts as an error; any other state maps to false.
     */
    val hasLoadingError: LiveData<Boolean> = loadingState.map { it == NoAlertsOption.INSTANCE }

    val contentReady = MediatorLiveData<Boolean>().apply {
        // One updater serves every source, so any single change re-reads all six fields rather
        // than using the changed value.
        val updater = LoadingStateUpdater(this, this@HomeViewModel)
        addSource(selectedDealer, StateObserver(updater))
        addSource(flyers, FlyersObserver(updater))
        addSource(offers, TriggerObserver(updater))
        addSource(extraOffers, TriggerObserver(updater))
        addSource(topics, TopicsObserver(updater))
        // Observing the state itself means a state change alone re-evaluates the flag even when no
        // data has changed.
        addSource(loadingState, StateObserver(updater))
    }

    private class LoadingStateUpdater(
        private val mediator: MediatorLiveData<Boolean>,
        private val model: HomeViewModel,
    ) : () -> Unit {
        /**
         * Example: dealer, flyers, offers and topics are set, extraOffers is null and the state is
         * NoAlertsOption.INSTANCE, so the result is false; with AllAlertsOption.INSTANCE it would
         * be true.
         */
        override fun invoke() {
            // Once every source has a value the result is false; otherwise it follows the loading state.
            mediator.value = if (
                model.selectedDealer.value != null &&
                model.flyers.value != null &&
                model.offers.value != null &&
                model.extraOffers.value != null &&
                model.topics.value != null
            ) {
                false
            } else {
                (model.loadingState.value == AllAlertsOption.INSTANCE)
            }
        }
    }

    /**
     * Ignores the value it receives and only triggers a recompute, as do the other three observer
     * classes.
     */
    private class StateObserver constructor(
        private val updater: LoadingStateUpdater,
    ) : Observer<Any?> {
        override fun onChanged(o: Any?) {
            updater.invoke()
        }
    }

    private class TriggerObserver constructor(
        private val updater: LoadingStateUpdater,
    ) : Observer<Any?> {
        override fun onChanged(o: Any?) {
            updater.invoke()
        }
    }

    private class FlyersObserver constructor(
        private val updater: LoadingStateUpdater,
    ) : Observer<Any?> {
        override fun onChanged(o: Any?) {
            updater.invoke()
        }
    }

    private class TopicsObserver constructor(
        private val updater: LoadingStateUpdater,
    ) : Observer<Any?> {
        override fun onChanged(o: Any?) {
            updater.invoke()
        }
    }

    /**
     * Ignores modelClass and always builds a HomeViewModel from the stored dependencies.
     */
    class Factory(
        val city: City,
        val api: DealsService,
        val forumsApi: ForumsApi2,
        val dealersDb: DealersDb
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked, so requesting any other ViewModel type fails only where the
            // caller uses the result.
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(city, api, forumsApi, dealersDb) as T
        }
    }
}
