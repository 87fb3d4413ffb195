package app.deal.detail

import androidx.lifecycle.LiveData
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
        alertsRepo: DealerAlertManager) : i.o.c0(), OfferHandler.OfferListener, DealsLoadable {

    /**
     * offerLiveData starts as null until a deal arrives.
     */
    val offerLiveData: i.o.s<Offer> = i.o.s<Offer>().apply {
        b(null)
    }
    val favoriteLiveData: i.o.q_2<Boolean> = i.o.q_2<Boolean>().apply {
        a(offerLiveData, OfferObserver(this, this@DealsViewModel))
    }

    val offerListLiveData: i.o.s<List<Offer>> = i.o.s<List<Offer>>().apply {
        b(emptyList<Offer>())
    }

    val stateLiveData: i.o.s<DealDetailBase> = i.o.s<DealDetailBase>().apply { b(EmptyState) }
    val loadingLiveData: LiveData<Boolean> = h.a.a.b.a.a(stateLiveData, StateMapper.connectionErrorMapper)
    val connectionErrorLiveData: LiveData<Boolean> = h.a.a.b.a.a(stateLiveData, StateMapper.loadingMapper)

    val retryEvent = SingleLiveEvent<Void?>()
    val openUrlEvent = SingleLiveEvent<UrlClickEvent?>()
    val onUrlClick: (String) -> Unit = {u -> openUrlEvent.b(UrlClickEvent(u, BodyContent.instance))}
    val titleLiveData: i.o.s<String> = i.o.s<String>().apply {
        b("Related Deals")
    }
    /**
     * refresh does nothing until loadDeal sets up a network request.
     */
    private var retryAction: () -> Unit = NoOpAction
    private var query: String = ""

    override val loading: LiveData<Boolean>
        get() = this.connectionErrorLiveData

    fun loadDeal(dealerId: Int, slug: String, offer: Offer?) {
        val callback: () -> Unit

        when {
            // Sources are tried in order: dealer id above 0, then a non-empty slug, then a given
            // offer. A given offer is shown without a request and leaves the retry action
            // unchanged.
            dealerId > 0 -> {
                callback = { api.getDealer(dealerId, this) }
            }
            slug.isNotEmpty() -> {
                callback = { api.getOfferBySlug(slug, this) }
            }
            offer != null -> {
                onOffer(offer)
                return
            }
            else -> {
                onLoadError(null)
                return
            }
        }
        // A retry resets to EmptyState before issuing the same request again.
        retryAction = {
            stateLiveData.b(EmptyState)
            callback.invoke()
        }
        retryAction.invoke()
    }

    override fun onOffer(deal: Offer) {
        // Coupons go to the error state and never reach offerLiveData.
        if (deal.isCoupon) {
            onLoadError(Exception())
            return
        }

        offerLiveData.b(deal)
        val callback = MetaOffersCallback(this)

        // Where there is a query, use the template API endpoint.
        if (query.isNotEmpty()) {
            val params = mapOf(
                    "city" to city.getCityName(),
                    "province" to city.getProvinceName(),
                    "per_page" to 10
            )

            api.executeTemplate(OffersHandler(callback), query, params)
        }
        else {
            val category = DealCategory.fromId(deal.categoryId)
            // Related deals are looked up by parent category. The id is 0 when the category or its
            // parent is unknown.
            val cat = category?.parent?.id ?: 0

            // Fetches page 1 with 15 "latest" offers, while the template path asks for 10 per
            // page.
            api.getOffers(
                    city.getCityName(), city.getProvinceName(), 0, cat,
                    if (deal.isEditorial) "editorial_deals" else "dam_deals", intArrayOf(), "latest", 1, 15, null, callback)
        }
    }

    override fun onError() {
        stateLiveData.b(LoadingState)
    }

    override fun onLoadError(exception: Exception?) {
        stateLiveData.b(ErrorState)
    }

    override fun refresh() {
        retryAction.invoke()
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
            // No-Op
        }
    }

    class StateMapper(private val parameter: Int) : i.c.a.c.a<DealDetailBase, Boolean> {

        override fun a(input: DealDetailBase): Boolean {
            // Any parameter other than 0 or 1 throws on the first mapping.
            return when(parameter) {
                0 -> input == LoadingState
                1 -> input == ErrorState
                else -> throw NullPointerException()
            }
        }

        companion object {
            val loadingMapper: StateMapper = StateMapper(0)
            val connectionErrorMapper: StateMapper = StateMapper(1)
        }
    }

    class DealsViewModelFactory(
            private val city: City,
            private val api: DealsService,
            private val alertsRepo: DealerAlertManager) : i.o.h0() {
        override fun <T : i.o.c0?> a(modelClass: Class<T>): T {
            // Builds a DealsViewModel whatever modelClass is asked for.
            return DealsViewModel(city, api, alertsRepo) as T
        }
    }
}
