/*
 * Keeps an in-memory, sorted copy of all flyers for one city and province, serves single-flyer and
 * flyer-list requests from it, and filters the list locally by store, tag and holiday flag.
 * getFlyers decides whether to fetch or answer from the cache. Every fetch asks the wrapped
 * service for all flyers (store and tag 0) and lands in FlyersCallback. FlyersCallback replaces
 * the cache, resets its expiry, then gives the caller a filtered view when there is a caller.
 */
package app.dealer

import app.deals.api.DealsService
import app.deals.api.RfdApiWrapper
import app.rfd.response.FlyerResponseHandler
import app.rfd.response.FlyersResponseHandler
import com.fenravan.rfdapilib.rfd.model.Flyer
import org.threeten.bp.Instant

class CachedFlyersApi // caching & filtering
constructor(rfdApi: DealsService) : RfdApiWrapper(rfdApi)
{
    companion object
    {
        // Seconds a fetched list stays fresh: a list loaded at time t expires at t+3600.
        const val TTL = 3600L
    }

    private var city: String? = null
    private var province: String? = null
    private val cachedFlyers = ArrayList<Flyer>()
    private var cacheExpiry = Instant.now()

    // Returns the input unchanged when no filter is set. Otherwise it walks the cached list: a
    // store id of 0 or less matches any store, a positive tag id must appear in the flyer's
    // categories (which must then be non-null), and subscribedOnly keeps only flyers whose
    // isHoliday is true.
    internal fun filterFlyers(storeId: Int, tagId: Int, subscribedOnly: Boolean, flyers: List<Flyer>): List<Flyer>
    {
        if (storeId == 0 && tagId == 0 && !subscribedOnly)
        {
            return flyers
        }
        else
        {
            val filtered = arrayListOf<Flyer>()

            for (flyer in cachedFlyers)
            {
                if (storeId <= 0 || flyer.dealerId == storeId)
                {
                    if (tagId > 0 && !flyer.categories!!.allIds().contains(tagId))
                    {
                        continue
                    }
                    else if (!subscribedOnly || flyer.isHoliday)
                    {
                        filtered.add(flyer)
                    }
                }
            }
            return filtered
        }
    }

    override fun getFlyer(flyerId: Int, listener: FlyerResponseHandler.FlyerListener)
    {
        // Answers from the cache when the id is there; otherwise the wrapped service answers and
        // the result is not stored.
        val item = cachedFlyers.find { f -> f.flyerId == flyerId }

        if (item == null)
            super.getFlyer(flyerId, listener)
        else
            listener.onFlyerLoaded(item)
    }

    override fun getFlyers(city: String, province: String,
                           storeId: Int, tagId: Int, listener: FlyersResponseHandler.FlyersListener)
    {
        val callback : FlyersCallback

        // Fetches when nothing is cached, the location differs, or the expiry has passed.
        if (cachedFlyers.isEmpty() || this.city != city || this.province != province || cacheExpiry <= Instant.now())
        {
            // The old list is dropped only on a location change, so an expired list for the same
            // place stays until the new one arrives.
            if (this.city != city || this.province != province)
                cachedFlyers.clear()
            this.city = city
            this.province = province
            callback = FlyersCallback(storeId, tagId, false, listener)
        }
        else
        {
            listener.onFlyersLoaded(filterFlyers(storeId, tagId, false, cachedFlyers))

            // A background refresh starts only in the last 600 seconds before expiry, e.g. a list
            // loaded at t refreshes on calls from t+3000 on.
            if (cacheExpiry.minusSeconds(600L).isAfter(Instant.now()))
                return

            // Refresh the cache without a listener
            callback = FlyersCallback()
        }

        // Asks for every store and tag so the cache holds the full list for local filtering.
        super.getFlyers(city, province, 0, 0, callback)
    }

    private inner class FlyersCallback : FlyersResponseHandler.FlyersListener
    {
        private var storeId = 0
        private var tagId = 0
        private var subscribedOnly = false
        private var listener: FlyersResponseHandler.FlyersListener? = null

        constructor()

        constructor(storeId: Int, tagId: Int, subscribedOnly: Boolean, listener: FlyersResponseHandler.FlyersListener)
        {
            this.storeId = storeId
            this.tagId = tagId
            this.subscribedOnly = subscribedOnly
            this.listener = listener
        }

        // Errors from a listener-less refresh are dropped and the existing cache is kept.
        override fun onError(e: Exception)
        {
            listener?.onError(e)
        }

        override fun onFlyersLoaded(flyers: List<Flyer>)
        {
            cacheExpiry = Instant.now().plusSeconds(TTL)

            cachedFlyers.run {

                clear()
                addAll(flyers)
                sortWith(FlyerComparator.INSTANCE)
            }
            if (listener != null)
            {
                val filtered = filterFlyers(storeId, tagId, subscribedOnly, cachedFlyers)

                listener?.onFlyersLoaded(filtered)
            }
        }
    }
}
