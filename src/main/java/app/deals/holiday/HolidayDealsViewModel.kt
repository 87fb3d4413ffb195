/*
 * Loads pages of holiday offers for one city. Unlike the category and search view models, it calls
 * getHolidayOffers, which takes no category id, keyword or int array.
 */
package app.deals.holiday

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ads.PagedOffersViewModel
import app.deals.api.DealsService
import com.fenravan.rfd.model.location.City

class HolidayDealsViewModel(
        private val city: City,
        private val api: DealsService
) : PagedOffersViewModel() {

    override fun loadPage(page: Int) {
        api.getHolidayOffers(city.cityName, city.provinceName, "editorial_deals", "latest", page, 15, this)
    }

    class Factory(private val city: City, private val api: DealsService) : ViewModelProvider.NewInstanceFactory() {

        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            // Returns a HolidayDealsViewModel whatever modelClass asks for, through an unchecked
            // cast.
            return HolidayDealsViewModel(city, api) as T
        }
    }
}
