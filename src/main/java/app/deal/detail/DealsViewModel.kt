/*
 * Holds the state of a deal detail screen. loadDeal picks a source and stores a retry action. The
 * service then calls back onOffer or onError, and onOffer publishes the deal and requests related
 * offers through MetaOffersCallback. Request results land in stateLiveData, whose value is mapped
 * into the error and connection-error flags, while favoriteLiveData follows offer through
 * OfferObserver. refresh replays the stored retry action, so it does something only after loadDeal
 * has taken the deal id or slug path.
 */
package app.deal.detail

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.alerts2.DealerAlertManager
import app.alerts5.SingleLiveEvent
import app.analytics.BodyContent
import app.category.DealCategory
import app.deals.DealsLoadable
import app.deals.api.DealsService
import app.rfd.response.OfferHandler
import app.rfd.response.OffersHandler
import com.fenravan.rfd.model.location.City
import com.fenravan.rfdapilib.rfd.model.Offer

class DealsViewModel(
        val city: City,
        private val api: DealsService,
        alertsRepo: DealerAlertManager) : ViewModel(), OfferHandler.OfferListener, DealsLoadable {

    /**
     * offer starts as null until a deal arrives.
     */
    val offer: MutableLiveData<Offer> = MutableLiveData<Offer>().apply {
        setValue(null)
    }
    /**
     * Must stay below offer, since properties initialise in order and addSource needs offer to
     * exist; the source is only observed while favoriteLiveData has active observers.
     */
    val favoriteLiveData: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(offer, OfferObserver(this, this@DealsViewModel))
    }

    val offerListLiveData: MutableLiveData<List<Offer>> = MutableLiveData<List<Offer>>().apply {
        setValue(emptyList<Offer>())
    }

    val stateLiveData: MutableLiveData<DealDetailBase> = MutableLiveData<DealDetailBase>().apply { setValue(EmptyState.INSTANCE) }
    /**
     * True only while the state is ErrorState.INSTANCE; this relies on stateLiveData being
     * initialised on the line above.
     */
    val errorLiveData: LiveData<Boolean> = stateLiveData.map(StateMapper.errorMapper::apply)
    val connectionErrorLiveData: LiveData<Boolean> = stateLiveData.map(StateMapper.connectionErrorMapper::apply)

    val retryEvent = SingleLiveEvent<Void?>()
    val openUrlEvent = SingleLiveEvent<UrlClickEvent>()
    /**
     * Wraps each clicked URL with BodyContent.INSTANCE before publishing it on openUrlEvent.
     */
    val onUrlClick: (String) -> Unit = {u -> openUrlEvent.setValue(UrlClickEvent(u, BodyContent.INSTANCE))}
    val relatedTitle: MutableLiveData<String> = MutableLiveData<String>().apply {
        setValue("Related Deals")
    }
    /**
     * Stays NoOpAction until loadDeal takes the deal id or slug path, so refresh before that does
     * nothing.
     */
    private var retryAction: () -> Unit = NoOpAction
    var query: String = ""

    override fun getLoading(): LiveData<Boolean> = this.connectionErrorLiveData

    fun loadDeal(dealId: Int, slug: String, offer: Offer?) {
        val callback: () -> Unit

        when {
            // Sources are tried in order: deal id above 0, then a non-empty slug, then a given
            // offer. A given offer is shown without a request and leaves the retry action
            // unchanged.
            dealId > 0 -> {
                callback = { api.getOffer(dealId, this) }
            }
            slug.isNotEmpty() -> {
                callback = { api.getOfferBySlug(slug, this) }
            }
            offer != null -> {
                onOffer(offer)
                return
            }
            else -> {
                onError(null)
                return
            }
        }
        // Each run resets the state to EmptyState before calling again. For example, loadDeal(0,
        // "abc", null) requests by slug, while loadDeal(0, "", null) goes straight to ErrorState
        // and stores nothing.
        retryAction = {
            stateLiveData.setValue(EmptyState.INSTANCE)
            callback.invoke()
        }
        retryAction.invoke()
    }

    override fun onOffer(deal: Offer?) {
        // Coupons go to the error state and never reach offer.
        if (deal!!.isCoupon) {
            onError(Exception())
            return
        }

        // Published before the related request is made, so the deal is shown without waiting for
        // related offers.
        offer.setValue(deal)
        val callback = MetaOffersCallback(this)

        // Where there is a query, use the template API endpoint.
        if (query.isNotEmpty()) {
            // Related offers come from the query template, with the screen's city, province and a
            // per_page of 10 as parameters.
            val params = mapOf(
                    "city" to city.cityName,
                    "province" to city.provinceName,
                    "per_page" to 10
            )

            api.executeTemplate(OffersHandler(callback), query, params)
        }
        else {
            // Without a query, the related request is scoped to the parent of the deal's category;
            // an unknown category or one without a parent sends 0.
            val category = DealCategory.fromId(deal.categoryId)
            val cat = category?.parent?.id ?: 0

            api.getOffers(
                    city.cityName, city.provinceName, 0, cat,
                    if (deal.isEditorial) "editorial_deals" else "dam_deals", intArrayOf(), "latest", 1, 15, null, callback)
        }
    }

    /**
     * Connection failures map to ConnectionErrorState, which drives connectionErrorLiveData and so
     * getLoading.
     */
    override fun onError() {
        stateLiveData.setValue(ConnectionErrorState.INSTANCE)
    }

    /**
     * The exception is not kept, so ErrorState carries no cause; coupons and a missing source both
     * end here.
     */
    override fun onError(exception: Exception?) {
        stateLiveData.setValue(ErrorState.INSTANCE)
    }

    override fun refresh() {
        retryAction.invoke()
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
            // No-Op
        }
    }

    /**
     * Parameter 0 tests for the connection error state and 1 for the error state; the two shared
     * instances below are the ones the view model maps with.
     */
    class StateMapper(private val parameter: Int) : Function<DealDetailBase, Boolean> {

        override fun apply(input: DealDetailBase): Boolean {
            return when(parameter) {
                0 -> input == ConnectionErrorState.INSTANCE
                1 -> input == ErrorState.INSTANCE
                else -> throw NullPointerException()
            }
        }

        companion object {
            val connectionErrorMapper: StateMapper = StateMapper(0)
            val errorMapper: StateMapper = StateMapper(1)
        }
    }

    class DealsViewModelFactory(
            private val city: City,
            private val api: DealsService,
            private val alertsRepo: DealerAlertManager) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Builds a DealsViewModel from the stored arguments whatever class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DealsViewModel(city, api, alertsRepo) as T
        }
    }
}
