/*
 * Hosts a paged, multi-column offer list; subclasses supply the view model, category, ad placement
 * and optionally a custom adapter. onCreate fetches the repository from the application component,
 * onCreateView binds the layout and asks for page 1, and onViewCreated wires the adapter, layout
 * manager, LiveData observers and an infinite-scroll listener. Offers flow from the view model
 * into the adapter, which places an ad four rows down, built on demand by createAdView. The ad
 * position is recomputed from the column count on creation and after configuration changes.
 */
package app.ads

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdFactory
import app.alerts2.ChannelChecker.ValueStore
import app.dealer.CachedFlyersApi
import app.databinding2.DealsTabBinding
import app.prefs.AppPrefs.MostRecentIdStore
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.recyclerview.layoutmanager.DealsLayoutManager

abstract class OffersFragment : Fragment() {
    protected lateinit var rfdApi: CachedFlyersApi
    private lateinit var binding: DealsTabBinding
    /**
     * Built lazily so createOffersAdapter can be overridden and the activity is available for the
     * column count; three columns give adPosition 12, four rows down, while an adapter set to -1
     * keeps the ad disabled.
     */
    protected val offersAdapter: OfferListAdapter by lazy {
        val offersAdapter = createOffersAdapter()
        offersAdapter.footerProvider = ::createAdView
        val columnCount = columnCount
        if (offersAdapter.adPosition != -1) offersAdapter.adPosition = 4 * columnCount
        return@lazy offersAdapter
    }
    protected lateinit var recyclerView: RecyclerView
    private lateinit var noContentView: LinearLayout
    private val offerTracker: ValueStore by lazy {
        MostRecentIdStore(requireContext(), "offer")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rfdApi = (requireActivity().application as RFDApplication).appComponent.offerRepositoryProvider.get()
        readArguments(arguments)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Replaces the layout manager so the span count follows the new screen, carrying over the
        // old manager's saved scroll state.
        val layoutManager = DealsLayoutManager(context)
        layoutManager.spanSizeLookup = GridSpanSizeLookup(this)
        recyclerView.layoutManager?.onSaveInstanceState()?.let {
            layoutManager.onRestoreInstanceState(it)
        }
        recyclerView.layoutManager = layoutManager
        val adapter = offersAdapter
        val columnCount = columnCount
        // Reassigning adPosition runs the adapter setter, which moves an ad already shown to the
        // row for the new column count.
        if(adapter.adPosition != -1) adapter.adPosition = 4 * columnCount
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewModel = pagedViewModel()
        binding = DealsTabBinding.inflate(inflater)
        recyclerView = binding.recyclerView
        noContentView = binding.root.findViewById(R.id.no_content_layout)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // Asks for page 1 whenever the view is recreated; offers already loaded are skipped by id
        // in the view model.
        viewModel.requestPage(1, PagedOffersViewModel.STATE_INITIALIZING)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = pagedViewModel()
        val layoutManager = DealsLayoutManager(context)
        layoutManager.spanSizeLookup = GridSpanSizeLookup(this)

        recyclerView.adapter = offersAdapter

        recyclerView.layoutManager = layoutManager
        recyclerView.tag = "cat-${getCategory()}"

        val noConnectionLayout = binding.noConnection.container
        noConnectionLayout.tag = "nc-cat-${getCategory()}"

        viewModel.offers.observe(viewLifecycleOwner){ offers ->
            val adapter = offersAdapter
            adapter.submitOffers(offers)

            noContentView.visibility = if(offers.isEmpty()) View.VISIBLE else View.GONE

            val firstOfferId = when {
                offers.isEmpty() -> -1
                else -> offers[0].offerId
            }

            // Keeps the highest first-offer id seen: with 100 stored, a first offer of 105 stores
            // 105; an empty list gives -1, which replaces the stored value only if that value is
            // lower.
            if (firstOfferId > offerTracker.getFlags()) offerTracker.setFlags(firstOfferId)
        }
        viewModel.isLoadingMore.observe(viewLifecycleOwner) { isLoading ->
            recyclerView.post(OfferListUpdater(this, isLoading))
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = layoutManager
                val itemCount = lm.itemCount
                val lastVisibleItem = lm.findLastVisibleItemPosition()
                // Load the next page when the last rows come into view
                if (itemCount > 0 && lastVisibleItem >= itemCount - 3) {
                    viewModel.run {
                        if(state.value == PagedOffersViewModel.STATE_IDLE) {
                            requestPage(page + 1, PagedOffersViewModel.STATE_LOADING_MORE)
                        }
                    }
                }
            }
        })
    }

    protected open fun createOffersAdapter(): OfferListAdapter = OfferListAdapter()

    protected open fun readArguments(bundle: Bundle?) {}

    protected abstract fun pagedViewModel(): PagedOffersViewModel

    protected abstract fun getCategory(): String

    protected abstract fun getAdPlacement(): String

    protected val columnCount: Int get() {
        val cc = DealsLayoutManager.computeSpanCount(activity)
        // A zero span count is treated as one column, so the ad index becomes 4 rather than 0.
        return if (cc == 0) 1 else cc
    }

    protected val repository: CachedFlyersApi get() = rfdApi

    protected fun createAdView(): ViewGroup? {
        // Returns no view while the fragment has no context.
        val context = context ?: return null
        return AdFactory.createBannerView(context, getAdPlacement(), PostLayoutLambda(this))
    }
}
