/*
 * Intercepts each deals API request and replaces the listener it passes down with an inner wrapper
 * that writes the results into the DealerCache on a background coroutine before handing them to
 * the original listener on the main thread. The typed overrides wrap their listeners directly,
 * while executeTemplate and deliver go through wrapListener, which picks the wrapper from the
 * handler's concrete class. Flyers that have no dealer are dropped from the delivered list, and
 * their dealer is fetched and inserted straight into the database. Errors pass through unchanged
 * and immediately.
 */
package app.dealer

import app.deals.api.DealsService
import app.deals.api.RfdApiWrapper
import app.dealer.cache.DealerCache
import app.rfd.response.DealerResponseHandler
import app.rfd.response.FlyerResponseHandler
import app.rfd.response.FlyersResponseHandler
import app.rfd.response.OfferHandler
import app.rfd.response.OffersHandler
import app.db.dealers.DealerDaoImpl
import app.http.request.Callback
import app.http.request.Response
import com.crashlytics.android.Crashlytics
import com.fenravan.rfdapilib.rfd.model.Dealer
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.model.Offer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wraps the API listeners so that loaded flyers, offers and dealers are cached
 * in the background before the results are delivered on the main thread.
 */
class DealerDecorator(rfdApi: DealsService, private val injector: DealerCache) :
    RfdApiWrapper(rfdApi) {

    /**
     * A generic template request only carries a Callback, so the handler's runtime type decides
     * which wrapper applies.
     */
    override fun executeTemplate(
        apiListener: Callback,
        rawUriTemplate: String,
        uriVariables: Map<String, *>?
    ) =
        super.executeTemplate(wrapListener(apiListener), rawUriTemplate, uriVariables)

    override fun getFlyer(id: Int, listener: FlyerResponseHandler.FlyerListener) =
        super.getFlyer(id, this.FlyerListener(listener))

    override fun getFlyers(
        city: String,
        province: String,
        page: Int,
        pageSize: Int,
        listener: FlyersResponseHandler.FlyersListener
    ) {
        // A new wrapper is built for each call, so each request delegates to its own listener.
        super.getFlyers(city, province, page, pageSize, this.FlyersListener(listener))
    }

    override fun getHolidayOffers(
        city: String,
        province: String,
        offerType: String,
        sortType: String,
        page: Int,
        pageSize: Int,
        listener: OffersHandler.OffersListener
    ) {
        super.getHolidayOffers(
            city,
            province,
            offerType,
            sortType,
            page,
            pageSize,
            OffersListener(listener)
        )
    }

    override fun getOffer(id: Int, listener: OfferHandler.OfferListener) {
        super.getOffer(id, OfferListener(listener))
    }

    override fun getOfferBySlug(slug: String, listener: OfferHandler.OfferListener) {
        super.getOfferBySlug(slug, OfferListener(listener))
    }

    override fun getOffers(
        city: String,
        province: String,
        page: Int,
        pageSize: Int,
        offerType: String,
        tags: IntArray,
        sortType: String,
        minPrice: Int,
        maxPrice: Int,
        searchText: String?,
        listener: OffersHandler.OffersListener
    ) {
        super.getOffers(
            city,
            province,
            page,
            pageSize,
            offerType,
            tags,
            sortType,
            minPrice,
            maxPrice,
            searchText,
            OffersListener(listener)
        )
    }

    /**
     * Responses are wrapped again at delivery, so handlers that reach deliver by any path also get
     * cached.
     */
    override fun deliver(response: Response, apiListener: Callback) {
        super.deliver(response, wrapListener(apiListener))
    }

    /**
     * Rebuilds a handler of the same class around the matching inner wrapper, which keeps the
     * handler's inner listener as its delegate. For example, an OfferHandler becomes
     * OfferHandler(OfferListener(original)). Callbacks of any other type are returned as they are.
     */
    private fun wrapListener(listener: Callback): Callback {
        var newLster: Callback? = listener
        if (listener is OffersHandler) {
            val wrapped =
                listener.listener
            newLster = OffersHandler(this.OffersListener(wrapped))
        } else if (listener is OfferHandler) {
            val wrapped =
                listener.listener
            newLster = OfferHandler(this.OfferListener(wrapped))
        } else if (listener is FlyersResponseHandler) {
            val wrapped =
                listener.listener
            newLster = FlyersResponseHandler(this.FlyersListener(wrapped))
        } else if (listener is FlyerResponseHandler) {
            val wrapped =
                listener.listener
            newLster = FlyerResponseHandler(this.FlyerListener(wrapped))
        }
        // newLster starts as the non-null argument and is only reassigned to new objects, so this
        // assertion does not throw.
        return newLster!!
    }

    private inner class FlyerListener(
        private val listener: FlyerResponseHandler.FlyerListener
    ) :
        FlyerResponseHandler.FlyerListener {
        override fun onError(error: Exception) {
            listener.onError(error)
        }

        /**
         * The flyer is cached even when it has no dealer. Such a flyer then reaches the listener
         * as a "flyer not found" error instead of a result.
         */
        override fun onFlyerLoaded(flyer: Flyer) {

            GlobalScope.launch(Dispatchers.Default) {
                injector.addItem(flyer)

                // Caching runs on Dispatchers.Default, but the listener is always called on the
                // main thread.
                withContext(Dispatchers.Main) {
                    if (flyer.dealer == null) {
                        listener.onError(Exception("flyer not found"))
                    } else {
                        listener.onFlyerLoaded(flyer)
                    }
                }
            }
        }
    }

    private inner class FlyersListener
        (private val listener: FlyersResponseHandler.FlyersListener) :
        FlyersResponseHandler.FlyersListener {
        override fun onError(error: Exception) {
            listener.onError(error)
        }

        // Every result is cached first, and then a copy is filtered so the caller's list is never
        // changed. For example, with three flyers where the second has no dealer, all three are
        // cached, one getDealer request is sent and the listener receives two.
        override fun onFlyersLoaded(results: List<Flyer>) {
            GlobalScope.launch(Dispatchers.Default) {
                injector.addItems(results)
                val remFlyers = ArrayList<Flyer>(results)
                // Flyers without a dealer are left out; their dealer is fetched and stored for later.
                val iterator = remFlyers.listIterator()
                while (iterator.hasNext()) {
                    val flyer = iterator.next()
                    if (flyer.dealer == null) {
                        // The dealer request is started without waiting for it, and its outcome
                        // never reaches this listener.
                        api.getDealer(
                            flyer.dealerId,
                            object : DealerResponseHandler.DealerListener {
                                override fun onDealerLoaded(result: Dealer) {
                                    try {

                                        // Inserts the dealer inside a manual transaction. It is
                                        // marked successful only after the insert, and
                                        // endTransaction runs in finally so a failed insert is not
                                        // committed.
                                        GlobalScope.launch(Dispatchers.Default) {
                                            // The cast exposes the database handle and the
                                            // insertion adapter used below.
                                            val dao = injector.dealerDao as DealerDaoImpl
                                            dao.__db.assertNotSuspendingTransaction()
                                            dao.__db.beginTransaction()
                                            try {
                                                dao.__insertionAdapterOfDealer.insert(result)
                                                dao.__db.setTransactionSuccessful()
                                            } finally {
                                                dao.__db.endTransaction()
                                            }
                                        }

                                    } catch (e: Exception) {
                                        Crashlytics.logException(e)
                                    }
                                }

                                // A failed dealer load is only logged, and the flyer stays out of
                                // the delivered list.
                                override fun onError(error: Exception) {
                                    Crashlytics.logException(error)
                                }
                            })
                        // Removing through the iterator lets the list shrink during traversal
                        // without a ConcurrentModificationException.
                        iterator.remove()
                    }
                }

                // Delivery happens once every dealer request has been started, not once they have
                // completed.
                withContext(Dispatchers.Main) {
                    listener.onFlyersLoaded(remFlyers)
                }
            }

        }
    }

    /**
     * Both error overloads are forwarded directly, with no caching or thread switch.
     */
    private inner class OfferListener(private val listener: OfferHandler.OfferListener) :
        OfferHandler.OfferListener {

        override fun onError() {
            this.listener.onError()
        }

        override fun onError(error: Exception) {
            listener.onError(error)
        }

        /**
         * A null offer skips the cache but is still delivered as null on the main thread.
         */
        override fun onOffer(results: Offer?) {
            GlobalScope.launch(Dispatchers.Default) {
                if (results != null) injector.addItem(results)
                withContext(Dispatchers.Main) {
                    listener.onOffer(results)
                }
            }


        }
    }

    /**
     * Mirrors OfferListener for paged offer lists.
     */
    private inner class OffersListener(private val listener: OffersHandler.OffersListener) :
        OffersHandler.OffersListener {
        override fun onError() {
            listener.onError()
        }

        override fun onError(error: Exception) {
            listener.onError(error)
        }

        /**
         * The whole list is cached, and then the same list and meta are delivered unchanged on the
         * main thread.
         */
        override fun onOffers(results: List<Offer>, meta: Meta) {

            GlobalScope.launch(Dispatchers.Default) {
                injector.addItems(results)
                withContext(Dispatchers.Main) {
                    listener.onOffers(results, meta)
                }
            }


        }
    }
}
