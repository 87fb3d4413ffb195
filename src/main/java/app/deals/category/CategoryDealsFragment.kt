/*
 * Shows a paged list of offers limited to one deal category in the user's saved city. newInstance
 * stores the category id in the arguments, and onCreate copies it into categoryId. The lazily
 * built view model, the category string and the ad placement all read that field.
 */
package app.deals.category

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.ads.OffersFragment
import app.ads.PagedOffersViewModel
import app.category.DealCategory
import app.prefs.AppPrefs

class CategoryDealsFragment : OffersFragment() {

    companion object {
        fun newInstance(categoryId: Int): CategoryDealsFragment {
            val bundle = Bundle()
            bundle.putInt("category_id", categoryId)
            val fragment = CategoryDealsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // If arguments are absent or hold no id, categoryId stays 0.
        arguments?.let {
            categoryId = it.getInt("category_id", 0)
        }
    }

    /**
     * The factory block runs only on first access to viewModel, so it uses whatever categoryId
     * onCreate has set by then.
     */
    private val viewModel: CategoryDealsViewModel by viewModels {
        val city = AppPrefs.loadCity(requireContext())
        CategoryDealsViewModel.Factory(categoryId, city, rfdApi)
    }

    override fun pagedViewModel(): PagedOffersViewModel {
        return viewModel
    }

    private var categoryId: Int = 0

    override fun getCategory(): String {
        return categoryId.toString()
    }

    override fun getAdPlacement(): String {
        // When fromId finds no category or the category has no slug, this falls back to the
        // general deals page instead of a category page.
        val slug = DealCategory.fromId(categoryId)?.slug
        return if (slug != null) {
            "https://www.offers.example/in/toronto/deals/c/$slug/"
        } else {
            "https://www.offers.example/in/toronto/deals/"
        }
    }
}
