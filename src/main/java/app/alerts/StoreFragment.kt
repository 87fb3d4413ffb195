/*
 * Shows one dealer's store screen: horizontal lists of deals, flyers and topics plus a grid of
 * products, all fed by LiveData from a HomeViewModel, and a toolbar menu for the dealer's alerts.
 * onCreate takes its dependencies from the application's component and builds HomeViewModel before
 * DealerAlertViewModel, because the second is given the first's selectedDealer LiveData. When
 * arguments are present, a background coroutine starts the store load by id and slug. onCreateView
 * wires each list to its observer. onPrepareOptionsMenu re-binds alertState to the current menu,
 * and StoreObserver turns three alert event streams into analytics calls and dialogs, chosen by an
 * integer code.
 */
package app.alerts

import android.content.res.Configuration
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.recyclerview.layoutmanager.StoreProductsLayoutManager
import com.fenravan.rfdapilib.db.dealers.DealersDb
import app.analytics.AnalyticsTracker
import app.analytics.StoreDetailScreen
import app.alerts2.AlertSettingsDialog
import app.alerts2.CancelClickListener
import app.alerts2.DealerAlertManager
import app.alerts2.SettingsClickListener
import app.databinding2.StoreBinding
import app.di.AppComponent
import app.deeplink2.StoresIntent
import app.dealer.CachedFlyersApi
import app.forums2.DealerDecorator
import app.offers.OffersAdapter
import app.prefs.AppPrefs
import app.prefs.UiUtils
import app.ads2.CenterSnapHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoreFragment : Fragment() {

    companion object

    /**
     * Every lateinit field here is assigned in onCreate or onCreateView, so reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rfdApi : CachedFlyersApi
    private lateinit var forumsApi : DealerDecorator
    private lateinit var dealersDb : DealersDb
    private lateinit var analytics : AnalyticsTracker
    private lateinit var alertRepo: DealerAlertManager
    private lateinit var notificationHelper : NotificationPrefs
    private lateinit var binding: StoreBinding
    /**
     * Public so that StoreObserver can read selectedDealer and subscribeViewModel from outside the
     * fragment.
     */
    lateinit var viewModel: HomeViewModel
    lateinit var subscribeViewModel : DealerAlertViewModel

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so subscribeViewModel is
        // always set by this point.
        subscribeViewModel.flipEnabledState()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_store, menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException if the application object is not an RFDApplication.
        val appComponent = requireActivity().application.let {
            it as RFDApplication
        }.appComponent as AppComponent

        rfdApi = appComponent.offerRepositoryProvider.get()
        forumsApi = appComponent.storeProvider.get()
        dealersDb = appComponent.dealersDbProvider.get()
        analytics = appComponent.analyticsProvider.get()
        alertRepo = appComponent.repositoryProvider.get()
        notificationHelper = appComponent.notificationPrefsProvider.get()

        setHasOptionsMenu(true)

        // The city is read from AppPrefs at creation time. If ViewModelProvider already holds a
        // HomeViewModel for this fragment, it returns that one and this factory is not used.
        val viewModelArgs = HomeViewModel.Factory(AppPrefs.loadCity(requireContext()), rfdApi, forumsApi, dealersDb)
        viewModel = ViewModelProvider(this, viewModelArgs).get(HomeViewModel::class.java)

        // This must run after viewModel is assigned, since the factory receives
        // viewModel.selectedDealer.
        val subscribeArgs = DealerAlertViewModel.DealerAlertViewModelFactory(
            alertRepo,
            viewModel.selectedDealer,
            notificationHelper)
        subscribeViewModel = ViewModelProvider(this, subscribeArgs).get(DealerAlertViewModel::class.java)

        arguments?.let {args ->
            val dealId = args.getInt("deal_id", 0)
            val slug = args.getString("deal_slug", "")

            GlobalScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.IO) {
                    // StoreLoadCoroutine receives the inner withContext scope as its
                    // CoroutineScope and runs on the IO dispatcher.
                    StoreLoadCoroutine(this, viewModel, dealId, slug).load()
                }
            }
        }


    }

    //Updates span count on configuration change
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The cast relies on products being given a StoreProductsLayoutManager in onCreateView,
        // and binding must already be set.
        val layoutManager = (binding.products.layoutManager as StoreProductsLayoutManager)
        layoutManager.spanCount = StoreProductsLayoutManager.spanCount(requireContext())
    }

    override fun onCreateView(inflater : LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = StoreBinding.inflate(inflater, container, false)

        this.binding = binding
        // Without a lifecycle owner, binding expressions that read LiveData on viewModel would not
        // update.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)

        ((requireActivity()) as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)
        }


        //Setup Deals List
        val dealHandler = OfferClickListener(this)
        // The same OffersAdapter class backs both deals and products, told apart by item layout
        // and by click handler (OfferClickListener here, OfferDetailListener for products).
        val dealAdapter = OffersAdapter(dealHandler, R.layout.store_deal_item)
        with(binding.deals) {
            adapter = dealAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // A snap helper attaches to one RecyclerView, so each horizontal list gets its own
        // instance.
        CenterSnapHelper().attachToRecyclerView(binding.deals)
        viewModel.mergedOffers.observe(viewLifecycleOwner, DealsObserver(dealAdapter))

        //Setup Flyers List
        val flyerHandler = FlyerClickListener(this)
        val flyerAdapter = FlyerAdapter(flyerHandler)
        with(binding.flyersList) {
            adapter = flyerAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        CenterSnapHelper().attachToRecyclerView(binding.flyersList)
        viewModel.flyers.observe(viewLifecycleOwner, FlyerListObserver(flyerAdapter))

        //Setup Topics List
        val topicHandler = TopicSelectedHandler(this)
        val topicsAdapter = TopicListAdapter(R.layout.store_topic_item, topicHandler)
        with(binding.topicsList) {
            adapter = topicsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        CenterSnapHelper().attachToRecyclerView(binding.topicsList)
        viewModel.mergedTopics.observe(viewLifecycleOwner, WatchlistObserver(topicsAdapter))


        //Setup Products List
        val productsHandler = OfferDetailListener(this)
        val productsAdapter = OffersAdapter(productsHandler, R.layout.store_product_item)
        with(binding.products) {
            adapter = productsAdapter
            // The initial span count comes from the layout manager itself; onConfigurationChanged
            // recomputes it later.
            layoutManager = StoreProductsLayoutManager(context)
        }
        viewModel.combinedOffers.observe(viewLifecycleOwner, OffersObserver(productsAdapter))


        //Handle changes to the selected dealer
        viewModel.selectedDealer.observe(viewLifecycleOwner) { dealer ->
            if(dealer != null) {
                //Dealer changed, the menu options might be different
                activity?.invalidateOptionsMenu()

                // This runs on every non-null emission, so a repeated emission of the same dealer
                // logs the screen and event again.
                analytics.trackFragmentScreen(this, "Store")

                val itemParams = Bundle().apply {
                    // For example, dealerId 42 is logged with ITEM_ID "42" and CONTENT_TYPE
                    // "dealer".
                    putString(FirebaseAnalytics.Param.ITEM_ID, dealer.dealerId.toString())
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "dealer")
                }

                analytics.adapter.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, itemParams)
            }
        }





        // The integer picks the branch in StoreObserver.onChanged: 0 for progress, 1 for
        // subscribed and 2 for unsubscribed. The event value itself is ignored.
        subscribeViewModel.progressEvent.observe(viewLifecycleOwner, StoreObserver(0, this))
        subscribeViewModel.subscribedEvent.observe(viewLifecycleOwner, StoreObserver(1, this))
        subscribeViewModel.unsubscribedEvent.observe(viewLifecycleOwner, StoreObserver(2, this))


        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.let {activity ->
                    //If this screen is the root of the task, return to the 'Stores' list on close
                    if(activity.isTaskRoot) {
                        // The stores list is launched before finish so that the task is not left
                        // empty.
                        StoresIntent().launch(activity)
                    }
                    // otherwise there is already something in the back stack, so just close this screen
                    activity.finish()
                }
                true
            }

            R.id.notifications_settings -> {
                // Returning true marks the item as handled, so other menu handlers do not run.
                subscribeViewModel.onAlertClicked()

                true
            }

            R.id.stores_open_website -> {
                // Nothing happens if no dealer is loaded. onPrepareOptionsMenu hides this item
                // when the url is null or blank.
                viewModel.selectedDealer.value?.run {
                    UiUtils.openUrl(context, url)
                }

                true
            }

            R.id.subscribe -> {
                subscribeViewModel.toggleDealerAlert()

                true
            }

            else -> {
                false
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Recomputed each time the menu is prepared, which the invalidateOptionsMenu call on a
        // dealer change triggers.
        menu.findItem(R.id.stores_open_website)?.let {menuItem ->
            menuItem.isVisible = !viewModel.selectedDealer.value?.url.isNullOrBlank()
        }

        // The observer keeps a reference to this menu instance and updates its items on each
        // alertState change; the observer for an earlier menu is removed first.
        subscribeViewModel.alertState.removeObservers(viewLifecycleOwner)
        subscribeViewModel.alertState.observe(viewLifecycleOwner) {alertState ->
            val (icon, title) = if (alertState.enabled) {
                // For example, an enabled state shows the filled star with the title Unsubscribe;
                // otherwise the outline star with Subscribe.
                Pair(R.drawable.ic_star, "Unsubscribe")
            } else {
                Pair(R.drawable.ic_star_outline, "Subscribe")
            }

            //Update the subscribe button with the title and icon
            menu.findItem(R.id.subscribe)?.icon = ContextCompat.getDrawable(requireContext(), icon)
            // findItem returns null if the inflated menu lacks the item, and the safe call then
            // skips the update.
            menu.findItem(R.id.subscribe)?.title = title

            //Update the alert settings button with the correct icon
            menu.findItem(R.id.notifications_settings)?.icon = ContextCompat.getDrawable(requireContext(), alertState.iconRes)
        }


    }


    /**
     * Exposes the private analytics tracker to StoreObserver.
     */
    fun getAnalytics() = analytics




    /**
     * Holds a strong reference to the fragment, and the id selects the reaction. Ids other than 0,
     * 1 and 2 do nothing.
     */
    class StoreObserver(private val id: Int, val fragment: StoreFragment) : Observer<Any?> {
        override fun onChanged(event: Any?) {
            when (id) {
                0 -> {

                    // The alert heart is tracked only when a dealer has already been loaded;
                    // otherwise the event is dropped.
                    fragment.viewModel.selectedDealer.value?.let { dealer ->
                        fragment.getAnalytics().trackAlertHeart(dealer.dealerId, StoreDetailScreen.INSTANCE)
                    }
                }
                1 -> {
                    fragment.getAnalytics().trackNotificationsDialog(fragment)
                    // If the fragment has no context, the return leaves onChanged after the
                    // analytics call, so no dialog is built. The constructed dialog object is not
                    // stored.
                    AlertSettingsDialog(fragment.context ?: return, fragment.subscribeViewModel)
                }

                2 -> {
                    fragment.getAnalytics().trackNotificationsDisabledInfo(fragment)
                    // The dialog is skipped when the fragment is detached. The Settings button
                    // gets this same context through SettingsClickListener.
                    fragment.context?.let { context ->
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
    }
}
