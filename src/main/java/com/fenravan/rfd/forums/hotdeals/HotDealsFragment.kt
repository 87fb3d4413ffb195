/*
 * Shows a paged list of hot-deal topics with sort and category spinners, an optional promo row,
 * and loading and connection-error feedback. onCreate fetches the forums API and analytics from
 * the application's AppComponent, and the lazily built TopicsViewModel needs the API, so viewModel
 * must not be read before onCreate. onCreateView applies any filter passed in the arguments,
 * requests page 1 and binds the layout. onViewCreated wires the spinners, the RecyclerView and the
 * LiveData observers that feed results into TopicAdapter with incremental notifications, and
 * scrolling near the end asks for the next page.
 */
package com.fenravan.rfd.forums.hotdeals

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.content.pm.ShortcutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.fenravan.rfd.BuildConfig
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.forums.model.Filter
import com.fenravan.rfdapilib.forums.model.Topic
import app.analytics.AnalyticsTracker
import app.category.DealCategory
import app.databinding2.TopicListBase
import app.deeplink2.TopicRoute
import app.deeplink2.UriRouter
import app.di.AppComponent
import app.forums.topics.AdUnitReference
import app.forums.topics.FilterSelectionListener
import app.forums.topics.FooterToggleTask
import app.forums.topics.RefreshClickListener
import app.forums.topics.ResetAdPosition
import app.forums.topics.SortSelectionListener
import app.forums.topics.TopicAdapter
import app.forums.topics.TopicClickReference
import app.forums.topics.TopicsViewModel
import app.forums2.DealerDecorator
import app.home.Promo
import app.home.PromoCampaignTracker
import app.home.PromoListener
import app.prefs.AppPrefs.FilterStore
import app.prefs.AppPrefs.PromoCampaignStore
import app.prefs.UiUtils
import app.ads2.AdFactory

class HotDealsFragment : Fragment(), PromoListener, TopicsViewModel.ErrorListener {

    private lateinit var binding: TopicListBase
    private lateinit var forumsApi: DealerDecorator
    private lateinit var analytics: AnalyticsTracker

    private lateinit var promoRepo: PromoCampaignTracker

    private var snackbar: Snackbar? = null
    /**
     * The factory runs on first access and reads forumsApi, which is only assigned in onCreate. It
     * also passes this fragment, which implements TopicsViewModel.ErrorListener through
     * showMessage.
     */
    val viewModel by viewModels<TopicsViewModel> {
        TopicsViewModel.ViewModelFactory(forumsApi, this,
                FilterStore(requireContext()))
    }

    /**
     * This is a field rather than view state, so the promo setup runs once per fragment instance,
     * even when the view is recreated from the back stack.
     */
    private var promoShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rfdApp = (requireActivity().application as RFDApplication)
        val appComponent: AppComponent = rfdApp.appComponent
        forumsApi = appComponent.storeProvider.get()
        analytics = appComponent.analyticsProvider.get()

        // ShortcutManager and reportShortcutUsed exist only from API 25, so older devices skip
        // reporting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val sm = requireActivity().getSystemService(ShortcutManager::class.java)
            sm?.reportShortcutUsed("hotdeals_shortcut_id")
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.trackHotDeals(this, viewModel.filterState.value)
    }

    /**
     * One observer class serves two LiveData streams, chosen by kind. Kind 0 watches isRefreshing:
     * any change hides the connection snackbar, and a refresh starting (true) re-logs the screen.
     * Kind 1 watches isInitialError and logs the error screen when it turns true.
     */
    private class LoadingObserver(private val kind: Int, private val owner: HotDealsFragment) : Observer<Boolean> {

        override fun onChanged(value: Boolean) {
            when (kind) {
                0 -> {
                    owner.snackbar?.dismiss()
                    if (value) {
                        owner.analytics.trackHotDeals(owner, owner.viewModel.filterState.value)
                    }
                }
                1 -> {
                    if (value) {
                        owner.analytics.trackFragmentScreen(owner, "Hot Deals - Connection Error")
                    }
                }
            }
        }
    }

    /**
     * The adapter calls this per topic to pick the time it shows. The filter is read at call time,
     * so a sort change takes effect without rebuilding the adapter. For example, "topic_score"
     * shows postTime and "last_post_date" shows lastPostTime.
     */
    private val sortValueSelector = { topic: Topic ->
        when (viewModel.filterState.value?.sortField) {
            "topic_start_date", "topic_score" -> topic.postTime
            else -> topic.lastPostTime
        }
    }

    /**
     * The adapter is lazy because its constructor holds references to this fragment and
     * sortValueSelector. It is first used in onViewCreated.
     */
    val topicAdapter by lazy {
        TopicAdapter(TopicClickReference(this), this, sortValueSelector, AdUnitReference(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // This runs on every view creation, so a filter in the arguments overwrites filterState
        // each time the view is rebuilt.
        val filter = arguments?.getParcelable<Filter>("extra_filter")
        if (filter != null) {
            viewModel.filterState.value = filter
        }
        viewModel.loadPage(1, 1)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_hot_deals, container, false)
        binding.viewModel = viewModel
        binding.promoListener = this
        // The view lifecycle owner makes bound LiveData stop updating the layout once the view is
        // destroyed, even though the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.executePendingBindings()

        binding.refreshLayout.setOnRefreshListener { viewModel.retryIfNeeded() }

        val toolbar = binding.toolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }

        setHasOptionsMenu(true)

        return binding.root
    }

    private var toast: Toast? = null

    /**
     * A single Toast is kept and reused, so a burst of errors replaces the text of the visible
     * message instead of queueing several toasts.
     */
    override fun showMessage(messageRes: Int) {
        if (toast == null) {
            toast = Toast.makeText(context?.applicationContext, messageRes, Toast.LENGTH_SHORT)
        }
        toast?.apply {
            setText(messageRes)
            duration = Toast.LENGTH_SHORT
            show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sortSpinner = binding.sortSpinner
        // Spinner positions map to sort fields by index, so fields and sortLabels must stay in the
        // same order.
        val fields = listOf("topic_start_date", "last_post_date", "topic_score")
        val sortLabels = listOf(getString(R.string.filter_topic_start_date), getString(R.string.filter_last_post_date), getString(R.string.filter_score))

        val sortAdapter = ArrayAdapter(requireContext(),
                R.layout.spinner_item, sortLabels)
        sortSpinner.adapter = sortAdapter
        sortSpinner.setSelection(fields.indexOf(viewModel.filterState.value?.sortField))
        sortSpinner.onItemSelectedListener = FilterSelectionListener(this, fields)

        val categories = DealCategory.getTopLevel()

        // Position 0 is the "show all" entry, so top-level category i sits at spinner position i +
        // 1.
        val catLabels = ArrayList<String>(categories.size + 1)
                .apply {
                    add(getString(R.string.filter_category_show_all))
                    categories.forEach { add(getString(it.titleRes)) }
                }

        val categorySpinner = binding.categorySpinner
        val catAdapter = ArrayAdapter(requireContext(),
                R.layout.spinner_item, catLabels)

        categorySpinner.adapter = catAdapter
        val filterState = viewModel.filterState.value
        // If the stored category is not a top-level one, indexOf returns -1 and the selection
        // becomes 0, which is "show all".
        categorySpinner.setSelection(categories.indexOf(DealCategory.fromId(filterState?.categoryId
                ?: 0)) + 1)
        categorySpinner.onItemSelectedListener = SortSelectionListener(this, categories)

        val topicList = binding.topicList
        // The layout manager is held in a local val so the scroll listener below can query visible
        // positions from it.
        val linearLayoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (ex: IndexOutOfBoundsException) {
                    // Ignored: the adapter can change while a layout pass is running.
                }
            }
        }
        topicList.adapter = topicAdapter
        topicList.layoutManager = linearLayoutManager
        topicList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        viewModel.topicsResult.observe(viewLifecycleOwner, Observer {

            // The promo is set up on the first result only, and never in the mock flavor.
            if (!promoShown && BuildConfig.FLAVOR != "mock") {
                val promo = Promo("New Hot Deals Experience", "Try the new faster thread browsing experience and let us know what you think.", "Settings",
                        "rfd://settings", "2019-10-native-hotdeals")
                val context = requireContext()
                PromoCampaignStore(context).let {
                    promoRepo = PromoCampaignTracker(promo, it)
                    // The campaign is shown only if its registry does not mark it as dismissed.
                    var showingPromo: Promo? = promoRepo.campaign?.takeIf { campaign: Promo -> !promoRepo.registry.isDismissed(campaign.campaign) }
                    if (showingPromo != null) {
                        with(topicAdapter) {
                            setPromo(showingPromo)
                        }
                        trackPromo(showingPromo, "promo_view")
                    }
                }
                // The flag is set even when no promo is shown, so the store is not checked again
                // on later results.
                promoShown = true
            }

            with(topicAdapter) {
                // The old count must be captured before topics is replaced, because the
                // notifications below are computed from both sizes.
                val originalItemCount = topics.size
                topics = it.topics

                // Topic rows start after the promo rows, hence the promoCount() offset. On
                // refresh, with 1 promo, 20 old and 20 new topics, positions 0 to 20 are removed
                // and 21 items are inserted at 0. When appending, with 1 promo, 20 old and 40 new
                // topics, the footer at position 21 is removed first, then 20 items are inserted
                // at 21.
                if (it.hasRefreshed) {
                    notifyItemRangeRemoved(0, promoCount() + originalItemCount)
                    notifyItemRangeInserted(0, promoCount() + topics.size)
                } else {
                    if (hasFooter) {
                        hasFooter = false
                        notifyItemRemoved(promoCount() + originalItemCount)
                    }

                    notifyItemRangeInserted(promoCount() + originalItemCount, topics.size - originalItemCount)
                }
            }
        })

        viewModel.isLoadingMore.observe(viewLifecycleOwner, Observer {
            // The toggle is posted rather than run here, so the footer change happens after any
            // scroll or layout pass that may have triggered the load.
            topicList.post(FooterToggleTask(topicAdapter, it))
        })

        viewModel.isRefreshing.observe(viewLifecycleOwner, LoadingObserver(0, this))

        viewModel.isLoadMoreError.observe(viewLifecycleOwner, Observer {
            if (it) {
                with(Snackbar.make(topicList, R.string.no_connection, Snackbar.LENGTH_INDEFINITE)) {
                    setAction(getString(R.string.retry), RefreshClickListener(this@HotDealsFragment))
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.window_background_elevated_absolute))
                    show()

                    // The snackbar is kept so that the next change in refresh state
                    // (LoadingObserver kind 0) can dismiss it.
                    snackbar = this
                }
                analytics.trackFragmentScreen(this@HotDealsFragment, "Hot Deals - Connection Error")
            }
        })

        viewModel.isInitialError.observe(viewLifecycleOwner, LoadingObserver(1, this))

        topicList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This is the last visible position, not a count. With 30 items and position 27
                // visible, 27 >= 30 - 3, so the next page is requested.
                val visibleItemCount = linearLayoutManager.findLastVisibleItemPosition()
                val totalItemCount = linearLayoutManager.itemCount

                // Load the next page when within three items of the end and the list is idle
                if (totalItemCount > 0 && visibleItemCount >= totalItemCount - 3
                        && viewModel.loadState.value == 2) {
                    viewModel.loadPage(viewModel.page + 1, 4)
                }
            }
        })
    }

    /**
     * A URI that UriRouter recognises opens inside the app, and anything else opens as a URL.
     * Either way, the promo row is removed and the tracker released. promoRepo is set before any
     * promo can be shown, so it is initialised here.
     */
    override fun onPromoClicked(promo: Promo) {
        trackPromo(promo, "promo_click")
        val promoUri = Uri.parse(promo.uri)
        val route = UriRouter().parseUri(promoUri)

        if (route != null) {
            route.launch(context)
        } else {
            UiUtils.openUrl(context, promo.uri)
        }
        topicAdapter.setPromo(null)
        promoRepo.release()
    }

    /**
     * Dismissing follows the same cleanup as a click, minus the navigation.
     */
    override fun onPromoDismissed(promo: Promo) {
        trackPromo(promo, "promo_dismiss")
        topicAdapter.setPromo(null)
        promoRepo.release()
    }

    private fun trackPromo(promo: Promo, event: String) {
        analytics.trackPromo(event, promo)
    }

    fun onTopicClick(topic: Topic) {
        TopicRoute(topic, 0, null).launch(context)
    }

    /**
     * This returns null when the fragment is not attached. ResetAdPosition handles a failed banner
     * load.
     */
    fun createAdUnit() = context?.let {
        AdFactory.createBannerView(it, onLoadFailed = ResetAdPosition(this))
    }

    companion object
}
