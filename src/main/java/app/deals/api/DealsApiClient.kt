/*
 * Builds each deals-API request by pairing a response handler that wraps the caller's listener
 * with a URI template and a map of template values, then hands all three to executeTemplate. The
 * base class gets the sender and the production host at construction. addDefaultHeaders is the
 * per-request hook where credentials are attached before the base defaults. Optional numeric
 * filters go into the map only when positive, and optional strings only when non-empty, so a page
 * of 0 or a blank keyword leaves that key out entirely.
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
import app.http.request.BaseRequest
import app.http.request.Request
import app.http.request.RequestSender

class DealsApiClient(mAdapter: RequestSender) : BaseRequest(mAdapter, HOST), DealsService {
    companion object {
        /**
         * Passed to BaseRequest as its host; every template below is only a path beginning with a
         * slash, with no host of its own.
         */
        private const val HOST = "https://offers-api.example"
    }

    /**
     * Chooses basic-auth credentials by inspecting the request URL. A URL containing the staging
     * host gets the staging password plus an API-Purge: 1 header; any other URL, including those
     * built from HOST, gets the production password.
     */
    override fun addDefaultHeaders(req: Request) {
        if (req.url.contains("staging.offers-api.example")) {
            addBasicAuth(req, "api", "STAGING_PASSWORD")
            req.headers["API-Purge"] = "1"
        } else {
            addBasicAuth(req, "api", "PRODUCTION_PASSWORD")
        }

        // Called after the credentials are set, so the base class's defaults are applied to a
        // request that already carries them.
        super.addDefaultHeaders(req)
    }

    override fun getArticleById(id: Int, type: String, listener: ArticleResponseHandler.ArticleListener) = executeTemplate(
            ArticleResponseHandler(listener),
            "/articles/{type}/{article_id}",
            hashMapOf("article_id" to id, "type" to type)
    )

    override fun getArticleBySlug(slug: String, type: String, listener: ArticleResponseHandler.ArticleListener) = executeTemplate(
            ArticleResponseHandler(listener),
            "/articles/{type}/{article_slug}",
            hashMapOf("article_slug" to slug, "type" to type)
    )

    override fun getArticles(page: Int, perPage: Int, keywords: String?, listener: ArticlesResponseHandler.ArticlesListener) = executeTemplate(
            ArticlesResponseHandler(listener),
            "/articles{?page,per_page,keywords}",
            HashMap<String, Any>().apply {
                // The template uses RFC 6570 form-style query syntax, where a variable absent from
                // the map is omitted. A call with page 0, perPage 20 and null keywords therefore
                // supplies only per_page.
                if (page > 0) this["page"] = page
                if (perPage > 0) this["per_page"] = perPage
                if (keywords != null && keywords.isNotEmpty()) this["keywords"] = keywords
            }
    )

    override fun getDealer(dealerId: Int, listener: DealerResponseHandler.DealerListener) = executeTemplate(
            DealerResponseHandler(listener),
            "/dealers/{dealer_id}",
            hashMapOf("dealer_id" to dealerId)
    )

    override fun getFlyer(flyerId: Int, listener: FlyerResponseHandler.FlyerListener) = executeTemplate(
            FlyerResponseHandler(listener),
            "/flyers/{flyer_id}",
            hashMapOf("flyer_id" to flyerId)
    )

    override fun getFlyerImages(flyerId: Int, listener: FlyerImagesResponseHandler.FlyerImagesListener) = executeTemplate(
            FlyerImagesResponseHandler(listener),
            "/flyers/{flyer_id}/images",
            hashMapOf("flyer_id" to flyerId)
    )

    /**
     * Unlike the other paged calls, page is put in the map unconditionally, so a page of 0 is
     * still supplied as a value.
     */
    override fun getFlyerProducts(flyerId: Int, page: Int, listener: FlyerProductsResponseHandler.FlyerProductsListener) = executeTemplate(
            FlyerProductsResponseHandler(listener),
            "/flyers/{flyer_id}/products{?page}",
            hashMapOf("flyer_id" to flyerId, "page" to page)
    )

    override fun getFlyers(city: String, province: String, dealerId: Int, categoryId: Int, listener: FlyersResponseHandler.FlyersListener) = executeTemplate(
            FlyersResponseHandler(listener),
            "/flyers{?city,province,dealer_id,category_id}",
            HashMap<String, Any>().apply {
                // City and province are always supplied, even when empty; only dealer and category
                // are dropped when not positive.
                this["city"] = city
                this["province"] = province

                if (dealerId > 0) this["dealer_id"] = dealerId
                if (categoryId > 0) this["category_id"] = categoryId
            }
    )

    override fun searchFlyerProducts(city: String, province: String, keywords: String, page: Int, perPage: Int, listener: FlyerProductsResponseHandler.FlyerProductsListener) = executeTemplate(
            FlyerProductsResponseHandler(listener),
            "/flyers/products{?city,province,keywords,page,per_page}",
            HashMap<String, Any>().apply {
                this["city"] = city
                this["province"] = province
                this["keywords"] = keywords
                if (page > 0) this["page"] = page
                if (perPage > 0) this["per_page"] = perPage
            }
    )

    override fun getHolidayOffers(city: String, province: String, offerType: String, sortType: String, page: Int, perPage: Int, listener: OffersHandler.OffersListener) = executeTemplate(
            OffersHandler(listener),
            "/offers/holiday{?city,province,offer_type,sort_type,page,per_page}",
            HashMap<String, Any>(6).apply {
                this["city"] = city
                this["province"] = province
                this["offer_type"] = offerType
                this["sort_type"] = sortType

                if (page > 0) this["page"] = page
                if (perPage > 0) this["per_page"] = perPage
            }
    )

    /**
     * Passes null instead of an empty map because the path has no template variables; DealsService
     * declares params as nullable for this case.
     */
    override fun getHomepage(listener: HomepageHandler.HomepageListener) = executeTemplate(
            HomepageHandler(listener),
            "/homepage",
            null
    )

    override fun getLocation(city: String, province: String, latitude: Double, longitude: Double, listener: LocationHandler.LocationListener) = executeTemplate(
            LocationHandler(listener),
            "/location{?city,province,latitude,longitude}",
            hashMapOf("city" to city, "province" to province, "latitude" to latitude, "longitude" to longitude)
    )

    override fun getOffer(offerId: Int, listener: OfferHandler.OfferListener) = executeTemplate(
            OfferHandler(listener),
            "/offers/{offer_id}",
            hashMapOf("offer_id" to offerId)
    )

    override fun getOfferBySlug(slug: String, listener: OfferHandler.OfferListener) = executeTemplate(
            OfferHandler(listener),
            "/offers/{offer_slug}",
            HashMap<String, Any>(1).apply {
                this["offer_slug"] = slug
            }
    )

    override fun getOffers(city: String, province: String, dealerId: Int, categoryId: Int, offerType: String, tags: IntArray, sortType: String, page: Int, perPage: Int, keywords: String?, listener: OffersHandler.OffersListener) = executeTemplate(
            OffersHandler(listener),
            "/offers{?city,province,dealer_id,category_id,tags,offer_type,sort_type,page,per_page,keywords}",
            HashMap<String, Any>(10).apply {
                this["city"] = city
                this["province"] = province

                if (dealerId > 0) this["dealer_id"] = dealerId
                if (categoryId > 0) this["category_id"] = categoryId

                this["offer_type"] = offerType
                this["sort_type"] = sortType

                if (page > 0) this["page"] = page
                if (perPage > 0) this["per_page"] = perPage

                // Tag ids are sent as a comma-separated list
                if (tags.isNotEmpty()) {
                    // Each id is followed by a comma and the final comma is then trimmed: for tags
                    // [3, 17] this builds "3,17," and sends "3,17". The isNotEmpty guard matters
                    // because an empty string would make the trim call substring(0, -1), which
                    // throws.
                    var tagCsv = ""
                    for (tagId in tags) {
                        tagCsv += tagId.toString() + ","
                    }
                    this["tags"] = tagCsv.substring(0, tagCsv.length - 1)
                }

                // A null or empty keyword string leaves keywords out, matching the rule used in
                // getArticles.
                if (keywords != null && keywords.isNotEmpty()) this["keywords"] = keywords
            }
    )

    override fun getSettings(listener: SettingsHandler.SettingsListener) = executeTemplate(
            SettingsHandler(listener),
            "/settings",
            null
    )
}
