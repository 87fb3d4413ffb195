/*
 * Shows paged search results for a query and an offer type in the user's saved city. newInstance
 * stores both values in the arguments, and onCreate copies them into fields. The lazily built view
 * model and the adapter choice both read those fields, so each sees the defaults if it is used
 * before onCreate.
 */
package app.deals.search

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.ads.ContentUriAdapter
import app.ads.OfferListAdapter
import app.ads.OffersFragment
import app.ads.PagedOffersViewModel
import app.prefs.AppPrefs

class SearchDealsFragment : OffersFragment() {

    companion object {
        fun newInstance(offerType: String, query: String): SearchDealsFragment {
            val bundle = Bundle()
            bundle.putString("offer_type", offerType)
            bundle.putString("query", query)

            val fragment = SearchDealsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            // getString returns the given default when a key is absent, so a fragment built
            // without newInstance searches editorial deals with an empty query.
            offerType = it.getString("offer_type", "editorial_deals")
            query = it.getString("query", "")
        }
    }

    private var offerType = "editorial_deals"
    private var query = ""

    private val viewModel: SearchDealsViewModel by viewModels {
        val city = AppPrefs.loadCity(requireContext())
        SearchDealsViewModel.Factory(query, offerType, city, rfdApi)
    }

    override fun createOffersAdapter(): OfferListAdapter {
        // Only the exact string editorial_deals gets the plain OfferListAdapter. Any other offer
        // type, including a misspelled one, gets ContentUriAdapter.
        return if (offerType == "editorial_deals") {
            OfferListAdapter()
        } else {
            ContentUriAdapter()
        }
    }

    override fun pagedViewModel(): PagedOffersViewModel {
        return viewModel
    }

    override fun getCategory(): String {
        return "search"
    }

    override fun getAdPlacement(): String {
        return ""
    }
}
