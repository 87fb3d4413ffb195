/*
 * Shows paged holiday offers for the user's saved city. It reports a fixed category string and an
 * empty ad placement.
 */
package app.deals.holiday

import androidx.fragment.app.viewModels
import app.ads.OffersFragment
import app.ads.PagedOffersViewModel
import app.prefs.AppPrefs

class HolidayDealsFragment : OffersFragment() {

    companion object {
        fun newInstance(): HolidayDealsFragment = HolidayDealsFragment()
    }

    private val viewModel: HolidayDealsViewModel by viewModels {
        // The city is read from preferences once, when viewModel is first accessed, and not again
        // for later pages.
        val city = AppPrefs.loadCity(requireContext())
        HolidayDealsViewModel.Factory(city, rfdApi)
    }

    override fun pagedViewModel(): PagedOffersViewModel {
        return viewModel
    }

    override fun getCategory(): String {
        return "holiday"
    }

    override fun getAdPlacement(): String {
        return ""
    }
}
