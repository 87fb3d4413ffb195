/*
 * Loads pages of offers that match a keyword and an offer type for one city. It uses the same
 * getOffers call as the category view model, but the category id is fixed at 0 and the keyword is
 * filled in.
 */
package app.deals.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ads.PagedOffersViewModel
import app.deals.api.DealsService
import com.fenravan.rfd.model.location.City

class SearchDealsViewModel(
        private val keyword: String,
        private val offerType: String,
        private val city: City,
        private val api: DealsService
) : PagedOffersViewModel() {

    override fun loadPage(page: Int) {
        // The keyword goes in the tenth argument, where the category view model passes an empty
        // string.
        api.getOffers(city.cityName, city.provinceName, 0, 0, offerType, intArrayOf(), "latest", page, 15, keyword, this)
    }

    class Factory(private val keyword: String, private val offerType: String, private val city: City, private val api: DealsService) : ViewModelProvider.NewInstanceFactory() {

        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a SearchDealsViewModel from the captured
            // values.
            return SearchDealsViewModel(keyword, offerType, city, api) as T
        }
    }
}
