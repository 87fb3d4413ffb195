/*
 * Offer list screen driven by a content URI template and title taken from the fragment arguments.
 * The template chooses the adapter and, with the saved city and rfdApi, builds the
 * ContentListLoader that pagedViewModel hands to the base class.
 */
package app.content.list

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.ads.ContentUriAdapter
import app.ads.OfferListAdapter
import app.ads.OffersFragment
import app.ads.PagedOffersViewModel
import app.deals.api.DealsService
import app.prefs.AppPrefs

class ContentListFragment : OffersFragment() {

    /**
     * The factory runs lazily on first access, so readArguments must have set contentUriTemplate
     * and the fragment must be attached for requireContext before pagedViewModel is called.
     */
    val viewModelDelegate: Lazy<PagedOffersViewModel> = viewModels<ContentListLoader> {
        ContentListLoader.ContentListViewModelFactory(
            contentUriTemplate,
            AppPrefs.loadCity(requireContext()),
            rfdApi
        )
    }

    override fun getCategory(): String = "standalone"

    override fun getAdPlacement(): String = ""

    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)

        // Missing arguments leave both values empty.
        contentUriTemplate = arguments?.getString("content_uri_template", "") ?: ""
        contentUriTitle = arguments?.getString("content_uri_title", "") ?: ""
    }

    override fun createOffersAdapter(): OfferListAdapter {
        // Templates matching DealsService.FILTER get ContentUriAdapter; all others get
        // OfferListAdapter.
        val useContentAdapter = DealsService.FILTER.matches(contentUriTemplate)

        return if (useContentAdapter)
            ContentUriAdapter(contentUriTemplate, contentUriTitle)
        else
            OfferListAdapter(contentUriTemplate, contentUriTitle)
    }

    override fun pagedViewModel(): PagedOffersViewModel {
        return viewModelDelegate.value
    }

    /**
     * Although declared below the delegate, these are read only when the lazy factory runs, so the
     * declaration order does not matter.
     */
    private var contentUriTemplate: String = ""
    private var contentUriTitle: String = ""

    companion object
}
