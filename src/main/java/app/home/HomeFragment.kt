/*
 * Shows the home page as a pager of content tabs, with an optional anchored banner ad and a
 * one-time rating dialog. onCreate takes its dependencies from the application component.
 * onCreateView inflates the binding and builds the pager, tab layout, adapter and ad.
 * onActivityCreated then loads content groups on a background coroutine, preferring a JSON string
 * from remote config and otherwise calling the homepage API through ContentCallback. Both paths
 * end in setupTabs on the main thread, which may put a promo block at the start of the first group
 * before filling the adapter. setupTabs relies on viewPager, tabs and tabsAdapter, so onCreateView
 * must have run first.
 */
package app.home

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.tabs.TabLayout
import com.squareup.moshi.Moshi
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.home.RemoteContentGroup
import com.fenravan.rfd.home.RemoteHomepageResponse
import com.fenravan.rfdapilib.forums.DateJsonAdapter
import com.fenravan.rfdapilib.forums.NullAdapter
import com.fenravan.rfdapilib.forums.NullEmptyListAdapter
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import app.analytics.AnalyticsTracker
import app.databinding2.HomeFragmentBinding
import app.deals.model.ContentTab
import app.deals.model.TabPagerAdapter
import app.dealer.HomeDecorator
import app.prefs.AppPrefs
import app.prefs.RemoteConfigHelper
import app.prefs.AppPrefs.PromoCampaignStore
import app.rating.RatingDialogFragment
import app.ads2.AdFactory
import app.http.request.BaseRequest2
import app.rfd.response.HomepageHandler
import app.dealer.CachedFlyersApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

/**
 * Fragment that shows the newsfeed on the front page.
 */
class HomeFragment : Fragment() {

    private lateinit var homeDecorator: HomeDecorator
    private lateinit var binding: HomeFragmentBinding
    private lateinit var tabsAdapter: TabPagerAdapter
    private lateinit var viewPager: ViewPager
    /**
     * Null when the ad was closed less than 24 hours ago; otherwise it is paused, resumed and
     * destroyed along with the fragment.
     */
    private var adView: PublisherAdView? = null
    /**
     * The global layout listener fires on every layout pass, so this flag keeps ad sizing and the
     * ad request to the first pass only.
     */
    private var adSetupDone = false
    private lateinit var tabs: TabLayout

    private lateinit var rfdApi: CachedFlyersApi
    private lateinit var analytics: AnalyticsTracker
    private lateinit var remoteConfig: RemoteConfigHelper

    // Shared by all tab fragments
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Receives the API homepage result, which is used only when remote config gives no non-empty
     * groups.
     */
    private inner class ContentCallback : HomepageHandler.HomepageListener {
        override fun onError(exception: Exception) {
            // The user is told that the home page could not be loaded
            val context = this@HomeFragment.context ?: return
            Toast.makeText(context, R.string.error_retrieving_content, Toast.LENGTH_LONG).show()
        }

        override fun onContentBlocks(contentBlocks: List<ContentBlock>) {
            binding.executePendingBindings()


            // The API result is wrapped in one group titled "Home", so setupTabs never makes the
            // tab strip visible on this path.
            setupTabs(listOf(RemoteContentGroup(title="Home", blocks = contentBlocks)))
        }
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
        // Records a screen view on every resume, not only on first display.
        analytics.trackFragmentScreen(this, "Home")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = requireActivity().application as RFDApplication
        val appComponent = app.appComponent

        rfdApi = appComponent.offerRepositoryProvider.get()
        appComponent.storeProvider.get()
        analytics = appComponent.analyticsProvider.get()
        remoteConfig = appComponent.remoteConfigHelperProvider.get()

        setHasOptionsMenu(true)
        // The decorator is built here because the API fallback in onActivityCreated calls through
        // homeDecorator.api.
        homeDecorator = HomeDecorator(rfdApi, requireActivity().assets)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Remote-config parsing runs on Dispatchers.Default, and each UI step switches to
        // Dispatchers.Main before touching views.
        GlobalScope.launch(Dispatchers.Default) {
            // Try to get the home page from remote config first
            val remoteContent = remoteConfig.getString("home_content_blocks")

            var groups: List<RemoteContentGroup> = emptyList()

            // An empty string means there is no remote home content, so parsing is skipped and the
            // API is used.
            if (remoteContent.isNotEmpty()) {
                try {
                    val response =
                        BaseRequest2.parseString(RemoteHomepageResponse::class.java, remoteContent)

                    // Every group is decoded before filtering, so an exception in parsing or in
                    // any group's decoding discards all remote groups.
                    for (group in response.groups) {
                        HomepageHandler.decodeBlocks(group.blocks)
                    }

                    // Groups without blocks are dropped; if every group is empty, the list ends up
                    // empty and the API path below is taken.
                    groups = response.groups.filter { it.blocks.isNotEmpty() }
                } catch (e: Exception) {
                    // Invalid remote content, the home page is loaded from the API below
                }
            }

            if (groups.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    setupTabs(groups)
                }
            }
            else {
                withContext(Dispatchers.Main) {
                    // The API response goes through the decorator's HomeListener, which wraps
                    // ContentCallback as the final receiver.
                    val listener = homeDecorator.HomeListener(
                        ContentCallback()
                    )
                    homeDecorator.api.getHomepage(listener)
                }
            }
        }

        // Show the rating dialog only if it is enabled from the remote config
        // and the user has not already seen it.
        if (remoteConfig.getBoolean("should_rate_app")) {
            val prefs =
                PreferenceManager.getDefaultSharedPreferences(requireContext())

            // The flag is written right after the dialog is shown, so it appears at most once per
            // preferences store, whatever the user does with it.
            if (!prefs.getBoolean("pref_seen_review_popup", false)) {
                RatingDialogFragment().show(parentFragmentManager, "rate-dialog")

                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putBoolean("pref_seen_review_popup", true).apply()
            }
        }
    }

    /**
     * An empty group list leaves the pager without an adapter and does nothing else.
     */
    private fun setupTabs(groups: List<RemoteContentGroup>) {
        if (groups.isNotEmpty()) {
            // Inject the promo block into the first group (if there is one)
            val remoteContent = remoteConfig.getString("promo_content_block")

            var promoBlock: ContentBlock? = null

            if (remoteContent.isNotEmpty()) {
                // A malformed promo string gives a null block instead of an exception.
                promoBlock = try {
                    Moshi.Builder()
                        .add(DateJsonAdapter())
                        .add(NullAdapter())
                        .add(NullEmptyListAdapter())
                        .build()
                        .adapter(ContentBlock::class.java)
                        .fromJson(remoteContent)
                }
                catch (e: Exception) {
                    null
                }

                // The block is kept only when its campaign is non-empty and its contentType is
                // exactly "Promo"; a null block also fails this test.
                if (promoBlock?.campaign.isNullOrEmpty() || promoBlock?.contentType != "Promo") {
                    promoBlock = null
                }
            }

            // Check if the promo block was already registered
            if (promoBlock != null && PromoCampaignStore(RFDApplication.getContext()).isDismissed(promoBlock.campaign!!)) {
                // Campaigns that the promo store marks as dismissed are not shown again.
                promoBlock = null
            }

            if (promoBlock != null) {
                // The first group's list is replaced by a new one with the promo first; for
                // example, three blocks become four, with the promo at index 0.
                val group = groups[0]
                group.blocks = arrayListOf(promoBlock).apply {
                    addAll(group.blocks)
                }
            }

            for (group in groups) {
                // Each group becomes one tab in list order, titled by the group's title.
                tabsAdapter.tabs += ContentTab(group.title, group.blocks)
            }

            viewPager.adapter = tabsAdapter
            // This listener keeps the tab indicator in step with swipes, in addition to
            // setupWithViewPager.
            viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
            tabs.setupWithViewPager(viewPager)

            if (groups.size > 1) {
                // The tab strip is shown only when there are at least two groups to switch
                // between.
                tabs.visibility = View.VISIBLE
            }

            // Set the selected tab
            viewPager.currentItem = arguments?.getInt("extra_tab", 0) ?: 0
            // Records the first group here when it is selected; other tab selections are recorded by
            // the page listener.
            if (viewPager.currentItem == 0) {
                analytics.trackHomeTab(groups[0].title)
            }
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is HomeTabFragment) {
            // Every HomeTabFragment child gets the same pool, so RecyclerView item views can be
            // reused across tabs.
            childFragment.recycledViewPool = recycledViewPool
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        when (val activity = activity) {
            is AppCompatActivity -> {
                val actionBar = activity.supportActionBar ?: return
                // Replaces the "Browse" title set in onCreateView with the saved city's name
                // whenever the menu is created.
                actionBar.title = AppPrefs.loadCity(requireContext()).name
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)

        // Setup the toolbar
        val toolbar = binding.toolbarBinding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_drawer)
        toolbar.title = "Browse"
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        // Initialize the pager
        viewPager = binding.pager
        // ViewPager treats values below 1 as 1, so neighbouring pages are still kept.
        viewPager.offscreenPageLimit = 0

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // The page position indexes tabsAdapter.tabs, so the tracked title is the title of
                // the tab just selected.
                analytics.trackHomeTab(tabsAdapter.tabs[position].title)
            }
        })

        tabs = binding.tabsBinding.tabLayout
        tabs.tabMode = TabLayout.MODE_SCROLLABLE
        tabs.tabGravity = TabLayout.GRAVITY_CENTER

        tabsAdapter = TabPagerAdapter(childFragmentManager)

        val prefs = PreferenceManager.getDefaultSharedPreferences(RFDApplication.getContext())
        // The stored value is in epoch seconds; the default of 0 lets the ad show when it has
        // never been closed.
        val adClosedAt = prefs.getLong("ad_closed", 0.toLong())
        val currentTime = Instant.now()

        // Hide the ad if the user recently closed it
        if (currentTime.epochSecond - adClosedAt > 60 * 60 * 24) {
            // The ad shows once more than 86400 seconds have passed; for example, closed at 1000
            // and now 87401 gives 86401, so it is visible again.
            binding.adViewWrapper.visibility = View.VISIBLE
            adView = PublisherAdView(context)
            adView!!.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    // On failure the whole wrapper is hidden, close button included.
                    binding.adViewWrapper.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    // The close button appears only after an ad has actually loaded.
                    binding.adViewClose.visibility = View.VISIBLE
                }
            }

            binding.adViewContainer.addView(adView)

            binding.adViewContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!adSetupDone) {
                        adSetupDone = true
                        // Get the width of the banner ad from its parent
                        val context = this@HomeFragment.context ?: return
                        // The ad unit and size are set here rather than at creation because the
                        // wrapper's width is known only after layout.
                        adView?.adUnitId = getString(R.string.banner_ad_unit_anchored)

                        adView?.let {
                            val manager = requireActivity().windowManager
                            val display = manager.defaultDisplay
                            val outMetrics = DisplayMetrics()

                            display.getMetrics(outMetrics)

                            val density = outMetrics.density
                            var adWidthPixels = binding.adViewWrapper.width.toFloat()

                            if (adWidthPixels == 0f) {
                                // An unmeasured wrapper reports 0, so the full screen width is
                                // used instead.
                                adWidthPixels = outMetrics.widthPixels.toFloat()
                            }

                            // Converts pixels to dp for the adaptive size; for example, 1080 px at
                            // density 2.625 gives 411.
                            val adWidth = (adWidthPixels / density).toInt()

                            val adSize =
                                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                    requireContext(),
                                    adWidth
                                )

                            it.setAdSizes(adSize)
                        }

                        val adRequest = AdFactory.buildRequest(context, "")
                        adView?.loadAd(adRequest)
                    }
                }
            })

            binding.adViewClose.setOnClickListener {
                // Stores the close time in epoch seconds, the same unit the 24-hour check compares
                // against.
                PreferenceManager.getDefaultSharedPreferences(RFDApplication.getContext()).edit()
                    .putLong("ad_closed", Instant.now().epochSecond).apply()

                analytics.adapter.logEvent("Dismiss_Ad", Bundle())
                binding.adViewWrapper.visibility = View.GONE

                Toast.makeText(
                    requireContext(), "The ad will be hidden for 24 hours.",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            // Inside the 24-hour window no ad view is created, so adView stays null.
            binding.adViewWrapper.visibility = View.GONE
        }

        return binding.root
    }
}
