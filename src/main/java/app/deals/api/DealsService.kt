/*
 * Declares the deals API: one method per endpoint, each taking its filters plus a typed listener
 * and returning nothing, so results reach the caller only through that listener. It also declares
 * the lower-level executeTemplate and deliver calls, and a FILTER companion that classifies
 * request URIs by offer type.
 */
package app.deals.api

import app.rfd.response.ArticleResponseHandler
import app.rfd.response.ArticlesResponseHandler
import app.rfd.response.DealerResponseHandler
import app.rfd.response.FlyerImagesResponseHandler
import app.rfd.response.FlyerProductsResponseHandler
import app.rfd.response.FlyerResponseHandler
import app.rfd.response.FlyersResponseHandler
import app.rfd.response.HomepageHandler
import app.rfd.response.LocationHandler
import app.rfd.response.OfferHandler
import app.rfd.response.OffersHandler
import app.rfd.response.SettingsHandler
import app.http.request.Callback
import app.http.request.Response

interface DealsService {
    /**
     * matches is a plain substring test on the URI text. "/offers?offer_type=dam_deals&page=2"
     * returns true, and so does any longer value that begins with dam_deals. It can be called as
     * DealsService.matches or DealsService.FILTER.matches.
     */
    companion object FILTER {
        fun matches(uri: String) = uri.contains("offer_type=dam_deals")
    }

    fun getArticleById(id: Int, type: String, listener: ArticleResponseHandler.ArticleListener)

    fun getArticleBySlug(slug: String, type: String, listener: ArticleResponseHandler.ArticleListener)

    fun getArticles(page: Int, perPage: Int, keywords: String?, listener: ArticlesResponseHandler.ArticlesListener)

    fun getDealer(dealerId: Int, listener: DealerResponseHandler.DealerListener)

    fun getFlyer(flyerId: Int, listener: FlyerResponseHandler.FlyerListener)

    fun getFlyerImages(flyerId: Int, listener: FlyerImagesResponseHandler.FlyerImagesListener)

    fun getFlyerProducts(flyerId: Int, page: Int, listener: FlyerProductsResponseHandler.FlyerProductsListener)

    fun getFlyers(city: String, province: String, dealerId: Int, categoryId: Int, listener: FlyersResponseHandler.FlyersListener)

    fun searchFlyerProducts(city: String, province: String, keywords: String, page: Int, perPage: Int, listener: FlyerProductsResponseHandler.FlyerProductsListener)

    fun getHolidayOffers(city: String, province: String, offerType: String, sortType: String, page: Int, perPage: Int, listener: OffersHandler.OffersListener)

    fun getHomepage(listener: HomepageHandler.HomepageListener)

    fun getLocation(city: String, province: String, latitude: Double, longitude: Double, listener: LocationHandler.LocationListener)

    fun getOffer(offerId: Int, listener: OfferHandler.OfferListener)

    fun getOfferBySlug(slug: String, listener: OfferHandler.OfferListener)

    /**
     * DealsApiClient treats an empty tags array as "no tag filter", and treats a dealerId or
     * categoryId of 0 or less as "no filter".
     */
    fun getOffers(city: String, province: String, dealerId: Int, categoryId: Int, offerType: String, tags: IntArray, sortType: String, page: Int, perPage: Int, keywords: String?, listener: OffersHandler.OffersListener)

    fun getSettings(listener: SettingsHandler.SettingsListener)

    /**
     * params maps template variable names to values. It may be null, which DealsApiClient passes
     * for templates with no variables.
     */
    fun executeTemplate(callback: Callback, pathTemplate: String, params: Map<String, *>?)

    /**
     * Takes a received Response together with the Callback it belongs to.
     */
    fun deliver(response: Response, callback: Callback)
}
