/*
 * Loads pages of offers for one category and city through the deals service. The factory supplies
 * the constructor values that a no-argument factory cannot.
 */
package app.deals.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ads.PagedOffersViewModel
import app.deals.api.DealsService
import com.fenravan.rfd.model.location.City

class CategoryDealsViewModel(
        private val categoryId: Int,
        private val city: City,
        private val api: DealsService
) : PagedOffersViewModel() {

    override fun loadPage(page: Int) {
        // Only the page number changes between calls, and the view model passes itself as the
        // final argument.
        api.getOffers(city.cityName, city.provinceName, 0, categoryId, "editorial_deals", intArrayOf(), "latest", page, 15, "", this)
    }

    class Factory(private val categoryId: Int, private val city: City, private val api: DealsService) : ViewModelProvider.NewInstanceFactory() {

        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns this view model.
            return CategoryDealsViewModel(categoryId, city, api) as T
        }
    }
}
