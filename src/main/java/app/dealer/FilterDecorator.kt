/*
 * Wraps the offer calls of the underlying service so every offer list passes through
 * OffersListener. OffersListener drops offers that have no expiry or that expired before a fixed
 * cut-off, filtering on a background dispatcher and delivering the result on the main thread.
 * Requests reach the wrapper through getOffers, getHolidayOffers or executeTemplate, which rewraps
 * any OffersHandler it receives.
 */
package app.dealer

import app.deals.api.DealsService
import app.deals.api.RfdApiWrapper
import app.http.request.Callback
import app.rfd.response.OffersHandler
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.model.Offer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class FilterDecorator(rfdApi: DealsService) : RfdApiWrapper(rfdApi)
{
    /**
     * Cut-off fixed once per instance at 240 minutes before it was created, e.g. an instance
     * created at 12:00 keeps offers expiring at 08:00 or later.
     */
    private val clock = Duration.ofMinutes(240).subtractFrom(Instant.now()) as Instant

    /**
     * Errors pass straight through; only onOffers changes what the wrapped listener sees.
     */
    private inner class OffersListener(private val listener: OffersHandler.OffersListener) : OffersHandler.OffersListener
    {
        override fun onError(e: Exception)
        {
            listener.onError(e)
        }

        override fun onOffers(offers: List<Offer>, meta: Meta)
        {
            // Filter in the background, then deliver on the main thread
            GlobalScope.launch(Dispatchers.Default) {

                // Drops offers with no expiresAt, and offers whose expiresAt is before the clock.
                val deals = offers.filterNot { it.expiresAt == null || it.expiresAt?.isBefore(clock) == true }

                withContext(Dispatchers.Main) {

                    listener.onOffers(deals, meta)
                }
            }
        }

        override fun onError()
        {
            listener.onError()
        }
    }

    override fun executeTemplate(apiListener: Callback, rawUriTemplate: String, uriVariables: Map<String, *>?)
    {
        // Callbacks of other types are passed on unchanged.
        super.executeTemplate(if (apiListener is OffersHandler) OffersHandler(OffersListener(apiListener.listener)) else apiListener, rawUriTemplate, uriVariables)
    }

    override fun getHolidayOffers(city: String, province: String,
                                  offerType: String, sortType: String, page: Int, perPage: Int, listener: OffersHandler.OffersListener)
    {
        super.getHolidayOffers(city, province, offerType, sortType, page, perPage, OffersListener(listener))
    }

    override fun getOffers(city: String, province: String,
                           page: Int, perPage: Int, offerType: String, tags: IntArray, sortType: String, minValue: Int, maxValue: Int, query: String?, listener: OffersHandler.OffersListener)
    {
        super.getOffers(city, province, page, perPage, offerType, tags, sortType, minValue, maxValue, query, OffersListener(listener))
    }
}
