/*
 * Shows one deal screen. It reads a deal id, slug, root offer and a related title and URI from the
 * arguments, gives them to DealsViewModel in onCreate, and then renders through data binding.
 * Dependencies come from the application component in onCreate, before either view model is first
 * touched, because both lazy view-model factories read those lateinit fields. Observers set up in
 * onViewCreated react to the view model's LiveData. Each offer emission refreshes the menu,
 * publishes its dealer into dealLiveData, rebuilds the related-offers list and sends analytics.
 * The dealer in dealLiveData feeds DealerAlertViewModel, whose dealer and alert state drive the
 * subscribe menu items.
 */
package app.deal.detail

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.alerts.DealerAlertViewModel
import app.alerts.MenuObservers
import app.alerts.NotificationPrefs
import app.alerts2.AlertSettingsDialog
import app.alerts2.CancelClickListener
import app.alerts2.DealerAlertManager
import app.alerts2.SettingsClickListener
import app.databinding2.ForumScreenBaseBinding
import app.dealer.CachedFlyersApi
import app.deeplink.UrlMapper
import app.deeplink2.CategoryIntent
import app.deeplink2.StoreRoute
import app.deeplink2.UriRouter
import app.offers.OffersAdapter
import app.prefs.AppPrefs
import app.prefs.UiUtils
import app.analytics.DealDetailScreen
import app.analytics.AnalyticsTracker
import app.link.DealShareItem
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.recyclerview.layoutmanager.StoreProductsLayoutManager
import com.fenravan.rfd.share.CustomShareHelper
import com.fenravan.rfdapilib.rfd.model.Dealer
import com.fenravan.rfdapilib.rfd.model.Offer

class DealDetailFragment : androidx.fragment.app.Fragment() {

    /**
     * The factory lambda runs on first access, reading the saved city plus rfdApi and alertsRepo,
     * so those fields must already be assigned; onCreate assigns them before it first uses the
     * view model.
     */
    val dealViewModel: DealsViewModel by viewModels {
        val city = AppPrefs.loadCity(requireContext())
        DealsViewModel.DealsViewModelFactory(city, rfdApi, alertsRepo)
    }
    /**
     * Receives dealLiveData itself, so the alert view model sees each dealer that the offer
     * observer publishes.
     */
    private val subscriptionViewModel: DealerAlertViewModel by viewModels {
        DealerAlertViewModel.DealerAlertViewModelFactory(alertsRepo, dealLiveData, notificationHelper)
    }

    lateinit var binding: ForumScreenBaseBinding
    lateinit var rfdApi: CachedFlyersApi
    lateinit var analytics: AnalyticsTracker
    lateinit var alertsRepo: DealerAlertManager
    lateinit var notificationHelper: NotificationPrefs

    /**
     * Filled from offer.dealer whenever an offer arrives, and shared with subscriptionViewModel
     * through its factory.
     */
    val dealLiveData = MutableLiveData<Dealer>()
    /**
     * Copied from the arguments and handed to the view model as its query.
     */
    private var relatedUri = ""
    private val menuObservers = MenuObservers()
    /**
     * Detaches the related-offers observer registered for the previous offer, so only the newest
     * adapter receives list updates.
     */
    private var removeOffersObserver: (() -> Unit)? = null

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            // When this activity is the task root, the category screen is launched before
            // finishing. The activity finishes in both cases, and the click is consumed even with
            // no activity.
            android.R.id.home -> {
                activity?.let { fragmentActivity ->
                    if (fragmentActivity.isTaskRoot) {
                        CategoryIntent(0).launch(fragmentActivity)
                    }
                    fragmentActivity.finish()
                }
                true
            }

            // Nothing is shared until an offer has loaded, but the click is still consumed.
            R.id.action_share_deal -> {
                val offer = dealViewModel.offer.value
                offer?.let {
                    CustomShareHelper.share(context, DealShareItem(resources, offer), analytics)
                }
                true
            }

            R.id.subscribe -> {
                subscriptionViewModel.toggleDealerAlert()
                true
            }

            R.id.notifications_settings -> {
                subscriptionViewModel.onAlertClicked()
                true
            }
            else -> {
                false
            }
        }

    /**
     * Share appears only once an offer exists; the offer observer invalidates the menu so this
     * check runs again.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share_deal)?.let {
            it.isVisible = dealViewModel.offer.value != null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.deal_detail, menu)
        // invalidateOptionsMenu rebuilds the menu through this method, so observers bound to the
        // previous Menu are dropped before new ones are added.
        menuObservers.clear()

        // Subscribe and notification settings become visible once a dealer is known; nothing here
        // hides them again.
        menuObservers.observe<Dealer?>(viewLifecycleOwner, subscriptionViewModel.dealer) {
            it?.let {
                menu.findItem(R.id.subscribe)?.isVisible = true
                menu.findItem(R.id.notifications_settings)?.isVisible = true
            }
        }
        menuObservers.observe(viewLifecycleOwner, subscriptionViewModel.alertState) {
            // For example, an enabled alert gives ic_star and "Unsubscribe", while a disabled one
            // gives ic_star_outline and "Subscribe".
            val (id, title) =
                if (it.enabled) R.drawable.ic_star to "Unsubscribe" else R.drawable.ic_star_outline to "Subscribe"
            menu.findItem(R.id.subscribe)?.icon =
                ContextCompat.getDrawable(requireContext(), id)
            menu.findItem(R.id.subscribe)?.title = title
            menu.findItem(R.id.notifications_settings)?.icon =
                ContextCompat.getDrawable(requireContext(), it.iconRes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The application must be RFDApplication. These assignments must come before dealViewModel
        // is used below, because its factory reads them.
        requireActivity().application.let {
            val appComponent = (it as RFDApplication).appComponent
            rfdApi = appComponent.offerRepositoryProvider.get()
            analytics = appComponent.analyticsProvider.get()
            alertsRepo = appComponent.repositoryProvider.get()
            notificationHelper = appComponent.notificationPrefsProvider.get()
        }

        setHasOptionsMenu(true)
        arguments?.let { args ->
            val dealId = args.getInt(ARG_DEAL_ID, 0)
            val dealSlug = args.getString(ARG_SLUG).orEmpty()
            val root = args.getParcelable<Offer>(ARG_ROOT_OFFER)
            val title = args.getString(ARG_RELATED_TITLE).orEmpty()
            relatedUri = args.getString(ARG_RELATED_URI).orEmpty()
            dealViewModel.apply {
                query = relatedUri
                // An empty title leaves relatedTitle unchanged.
                if (title.isNotEmpty()) {
                    (relatedTitle as MutableLiveData<String>).value = title
                }
                // Loading starts only after query and title are set.
                loadDeal(dealId, dealSlug, root)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_deal, container, false)
        // The view lifecycle owner lets bound LiveData expressions update the layout while the
        // view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setForumViewModel(dealViewModel)
        binding.setBlogViewModel(subscriptionViewModel)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (activity as AppCompatActivity).supportActionBar?.let {
            // Enables the Up arrow that onOptionsItemSelected handles as android.R.id.home.
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dealViewModel.apply {
            // An error refreshes the menu and records an error screen view.
            errorLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    activity?.invalidateOptionsMenu()
                    analytics.trackFragmentScreen(this@DealDetailFragment, "Deal - Error")
                }
            }
            connectionErrorLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    analytics.trackFragmentScreen(
                        this@DealDetailFragment,
                        "Deal - Connection Error"
                    )
                }
            }
            favoriteLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    activity?.invalidateOptionsMenu()
                }
            }
            // Each emission refreshes the menu; a non-null offer also publishes its dealer and
            // replaces the related-offers adapter.
            offer.observe(viewLifecycleOwner) {
                activity?.invalidateOptionsMenu()
                it?.let { offer ->
                    dealLiveData.value = offer.dealer
                    val layout =
                        if (offer.isEditorial) R.layout.related_deal else R.layout.home_product

                    val adapter = OffersAdapter(RelatedDealClickListener(this@DealDetailFragment), layout, -1f)
                    binding.relatedOffers.adapter = adapter
                    binding.relatedOffers.layoutManager = StoreProductsLayoutManager(requireContext())
                    // The old observer is removed before the new one is attached. Without this,
                    // earlier adapters would keep receiving list changes.
                    removeOffersObserver?.invoke()
                    val offersObserver = OffersChangeObserver(adapter, binding.relatedOffers)
                    offerListLiveData.observe(viewLifecycleOwner, offersObserver)
                    removeOffersObserver = { offerListLiveData.removeObserver(offersObserver) }

                    analytics.apply {
                        trackFragmentScreen(this@DealDetailFragment, "Deal")
                        trackSelectContent(offer.offerId, "offer", offer)
                    }
                }
            }

            openUrlEvent.observe(viewLifecycleOwner) {
                val offer = offer.value!!
                val properties = Bundle().apply {
                    putString("offer_id", offer.offerId.toString())
                    putString("dealer_id", offer.dealerId.toString())
                    putString("category_id", offer.categoryId.toString())
                    putString("source", it.source.value)
                }
                analytics.adapter.logEvent("Deal_Click", properties)
                // A URL that UrlMapper recognises is routed inside the app via UriRouter;
                // otherwise UiUtils opens the raw URL.
                val uri = UrlMapper().mapUrl(Uri.parse(it.url))
                if (uri != null) {
                    UriRouter().parseUri(uri)?.launch(context)
                } else {
                    UiUtils.openUrl(context, it.url)
                }
            }
            // Logs Dealer_Click and opens the dealer's store screen; nothing happens before an
            // offer has loaded.
            retryEvent.observe(viewLifecycleOwner) {
                offer.value?.let { offer ->
                    val properties = Bundle().apply {
                        putString("offer_id", offer.offerId.toString())
                        putString("dealer_id", offer.dealerId.toString())
                    }
                    analytics.adapter.logEvent("Dealer_Click", properties)
                    StoreRoute(offer.dealerId).launch(context)
                }
            }
        }

        // A new dealer rebuilds the menu, which re-registers the subscribe observers against it.
        dealLiveData.observe(viewLifecycleOwner) {
            activity?.invalidateOptionsMenu()
        }

        subscriptionViewModel.apply {
            // Alert-heart tracking needs a known dealer id, so it is skipped while dealLiveData is
            // empty.
            progressEvent.observe(viewLifecycleOwner) {
                dealLiveData.value?.let {
                    analytics.trackAlertHeart(it.dealerId, DealDetailScreen.INSTANCE)
                }
            }
            // After subscribing, the alert settings dialog opens with this view model.
            subscribedEvent.observe(viewLifecycleOwner) {
                analytics.trackNotificationsDialog(this@DealDetailFragment)
                context?.let { context ->
                    AlertSettingsDialog(context, this)
                }
            }
            // Explains that notifications are off and offers a Settings button via
            // SettingsClickListener.
            unsubscribedEvent.observe(viewLifecycleOwner) {
                analytics.trackNotificationsDisabledInfo(this@DealDetailFragment)
                context?.let { context ->
                    AlertDialog.Builder(context)
                        .setTitle("Notifications Disabled")
                        .setMessage("You have subscribed to stores, however, notifications are currently disabled.")
                        .setNegativeButton("Cancel", CancelClickListener.INSTANCE)
                        .setPositiveButton("Settings", SettingsClickListener(context))
                        .show()
                }
            }
        }
    }

    /**
     * Argument keys read in onCreate.
     */
    companion object {
        const val ARG_DEAL_ID = "dealId"
        const val ARG_SLUG = "dealSlug"
        const val ARG_ROOT_OFFER = "deal"
        const val ARG_RELATED_TITLE = "related_title"
        const val ARG_RELATED_URI = "related_uri"
    }
}
