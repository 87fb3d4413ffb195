/*
 * Paged offers model that requests one page at a time through a URI template, filled with the
 * city, province, a page size of 10 and the page number, with results passed to an OffersHandler
 * wrapping this model.
 */
package app.content.list

import app.ads.PagedOffersViewModel
import app.deals.api.DealsService
import app.rfd.response.OffersHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenravan.rfd.model.location.City

class ContentListLoader(
    val contentUriTemplate: String,
    city: City,
    private val api: DealsService
) : PagedOffersViewModel() {

    val queryParams = mutableMapOf<String, Any?>(
            "city" to city.cityName,
            "province" to city.provinceName,
            "per_page" to 10,
            "page" to 1)

    override fun loadPage(page: Int) {
        // The shared map is overwritten on each call, so it holds the most recently requested
        // page.
        queryParams["page"] = page

        api.executeTemplate(OffersHandler(this), contentUriTemplate, queryParams)
    }

    class ContentListViewModelFactory(
        private val contentUriTemplate: String,
        private val city: City,
        private val api: DealsService
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored; a ContentListLoader is always built.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContentListLoader(contentUriTemplate, city, api) as T
        }
    }
}
