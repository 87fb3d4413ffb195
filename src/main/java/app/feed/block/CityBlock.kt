/*
 * Feed block tied to a city. It requests its content by filling the content block's URI template
 * with the city name, the province name and a page size of ten.
 */
package app.feed.block

import app.deals.api.DealsService
import app.home.ContentListener
import app.rfd.response.BaseResponseHandler
import com.fenravan.rfd.model.location.City
import com.fenravan.rfdapilib.rfd.model.ContentBlock

abstract class CityBlock(
    contentBlock: ContentBlock,
    position: Int,
    listener: ContentListener,
    val city: City,
    val rfdApi: DealsService
) : BaseBlock(contentBlock, position, listener) {

    companion object

    /**
     * Does nothing when the template is empty, so the handler is never called and a subclass
     * waiting on it keeps its current state.
     */
    open fun requestFeed(responseHandler: BaseResponseHandler<*>) {
        if (contentBlock.contentUriTemplate.isNotEmpty()) {
            rfdApi.executeTemplate(
                responseHandler, contentBlock.contentUriTemplate, mapOf(
                    "city" to city.cityName,
                    "province" to city.provinceName,
                    "per_page" to 10
                )
            )
        }
    }
}
