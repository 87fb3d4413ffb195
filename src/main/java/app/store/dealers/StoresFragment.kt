package app.store.dealers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alerts2.CancelClickListener
import app.alerts2.ChannelChecker
import app.alerts2.DealerAlertManager
import app.alerts2.SettingsClickListener
import app.analytics.AnalyticsTracker
import app.databinding2.StoreListBindingBase
import app.deeplink2.StoreRoute
import app.prefs.RemoteConfigHelper
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.stores.list.RemoteStore
import com.fenravan.rfdapilib.db.dealers.DealersDb
import com.fenravan.rfdapilib.forums.NullAdapter
import com.fenravan.rfdapilib.rfd.model.Dealer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen with a toolbar and a single RecyclerView of dealers, split into sections. The sections
 * are rebuilt each time the view model's combined subscription and store data changes.
 */
class StoresFragment : Fragment() {

    /**
     * This field and the three below come from the application's component in onCreate, so they
     * can be used from onCreateView onwards.
     */
    private lateinit var dealersDb: DealersDb
    private lateinit var analytics: AnalyticsTracker
    private lateinit var alertRepo: DealerAlertManager
    private lateinit var remoteConfig: RemoteConfigHelper

    private lateinit var binding: StoreListBindingBase
    /**
     * Built in onCreate through a factory that takes the dealers database and alert manager, so
     * onResume and the observer in onViewCreated can use it.
     */
    private lateinit var viewModel: DealersViewModel

    override fun onResume() {
        super.onResume()
        // A fresh coroutine on the Default dispatcher is started on every resume, so the dealer
        // load runs again each time the screen comes back to the foreground.
        GlobalScope.launch(Dispatchers.Default) {
            // LoadDealersAction is this block's compiled body (a suspend lambda), so it runs as the block.
            withContext(Dispatchers.Default, LoadDealersAction(viewModel, null) as suspend CoroutineScope.() -> Unit)
        }
        analytics.trackFragmentScreen(this, "Stores")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot leaves attaching the returned root view to the fragment
        // framework.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_stores2, container, false)

        val x = binding.toolbar
        // The cast throws if the host activity is not an AppCompatActivity.
        val activity = this.activity as AppCompatActivity
        activity.setSupportActionBar(x)

        val actionBar = (this.activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }


        // Assigned here because onCreateView always runs before onViewCreated, whose observer
        // reads this lateinit field.
        notificationClick = object : DealerListAdapter.SubscribeClickListener {
            override fun onSubscribeClick() {
                analytics.trackNotificationsDisabledInfo(this@StoresFragment)
                // Throws if the fragment is no longer attached when the click arrives.
                val context = this@StoresFragment.context!!
                AlertDialog.Builder(context)
                    .setTitle("Notifications Disabled")
                    .setMessage("You have subscribed to stores, however, notifications are currently disabled.")
                    .setNegativeButton("Cancel", CancelClickListener.INSTANCE)
                    .setPositiveButton("Settings", SettingsClickListener(context))
                    .create()
                    .show()
            }
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment is not yet attached to an activity.
        val appComponent = (activity!!.application as RFDApplication).appComponent
        dealersDb = appComponent.dealersDbProvider.get()
        analytics = appComponent.analyticsProvider.get()
        alertRepo = appComponent.repositoryProvider.get()
        remoteConfig = appComponent.remoteConfigHelperProvider.get()

        setHasOptionsMenu(true)

        val factory = DealersViewModel.DealersViewModelFactory(dealersDb, alertRepo)
        viewModel = ViewModelProvider(this, factory).get(DealersViewModel::class.java)
    }

    /**
     * The adapter only receives this when the user has subscriptions and every notification
     * channel state is off.
     */
    private lateinit var notificationClick: DealerListAdapter.SubscribeClickListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val dealerClick: DealerListAdapter.DealerClickListener = object : DealerListAdapter.DealerClickListener {
            override fun onClick(dealer: Dealer) {
                StoreRoute(dealer.dealerId).launch(context)
            }
        }

        // Created fresh for each view, and filled only by the observer below.
        val adapter = DealerListAdapter(dealerClick, null)

        val storesRv: RecyclerView = binding.storesList
        storesRv.setHasFixedSize(true)
        storesRv.setAdapter(adapter)
        storesRv.setLayoutManager(
            LinearLayoutManager(
                storesRv.getContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        val ctx = storesRv.getContext()
        storesRv.addItemDecoration(DividerItemDecoration(ctx, LinearLayoutManager.VERTICAL))

        // Get subscriptions observable

        viewModel.combined.observe(viewLifecycleOwner) { combined ->
            val subscriptions = combined.first
            // The first element holds the user's subscriptions and the second holds every store.
            val allStores = combined.second

            // Cleared on every emission, so a listener set earlier does not survive after
            // notifications are turned back on or subscriptions become empty.
            adapter.subscribeListener = null

            if (allStores.isNotEmpty()) {
                // Featured stores come from remote config as a JSON list
                val rawMidieumFeaturedStores = remoteConfig.getString(FEATURED_STORES_JSON)
                // Gives an empty list when the config string is empty, when the JSON is null or an
                // empty array, or when parsing throws. Only the dealerId of each parsed entry is
                // used later.
                val mFeaturedStores: Collection<Dealer> = run storeRun@ {
                    if (rawMidieumFeaturedStores.isNotEmpty()) {
                        try {
                            val type = Types.newParameterizedType(
                                List::class.java,
                                RemoteStore::class.java
                            )
                            val adapter = Moshi.Builder()
                                .add(NullAdapter())
                                .build()
                                .adapter<List<RemoteStore>?>(type)
                            val parsed = adapter.fromJson(rawMidieumFeaturedStores) ?: emptyList()
                            if (parsed.isEmpty()) {
                                return@storeRun emptyList<Dealer>()
                            }
                            parsed.map {
                                Dealer(
                                    dealerId = it.dealerId,
                                    nameEn = (it.name),
                                    logoImageId = it.imageId
                                )
                            }
                        } catch (e: Exception) {
                            // Parse errors are swallowed, so a malformed config just hides the
                            // featured section.
                            emptyList<Dealer>()
                        }
                    } else emptyList()
                }

                val featuredDealers: Collection<Dealer>
                if (mFeaturedStores.isNotEmpty()) {
                    // A mutable set of ids, so each id can be removed once it has been matched.
                    val ids = mFeaturedStores.mapTo(mutableSetOf()) {
                        it.dealerId
                    }
                    // Featured dealers keep the order of allStores, not the config order, and ids
                    // not found in allStores are dropped. Example: featured ids {3, 7} and
                    // allStores ids [7, 1, 3, 7] give [7, 3].
                    featuredDealers = buildList {
                        for (dealer in allStores) {
                            if (ids.contains(dealer.dealerId)) {
                                // Removing the id means a dealerId that appears twice in allStores
                                // is added only once.
                                ids.remove(dealer.dealerId)
                                add(dealer)
                            }
                        }
                    }

                } else {
                    featuredDealers = emptyList()
                }

                if (subscriptions.isNotEmpty()) {
                    val (notificationsEnabled, headsUpEnabled, soundEnabled) = ChannelChecker.channelStates()
                    // The notifications dialog listener is attached only when all three channel
                    // states are disabled. One enabled channel is enough to leave it null.
                    if (!notificationsEnabled && !headsUpEnabled && !soundEnabled) {
                        adapter.subscribeListener = notificationClick
                    }
                }

                // Order is: subscriptions header, then subscriptions, then the optional featured
                // header and featured stores, then the all-stores header and every store. The
                // subscriptions header is added even when there are no subscriptions.
                with(adapter.items) {
                    clear()
                    add(adapter.subscriptionsHeader)
                    addAll(subscriptions)
                    // The featured header is added only when at least one featured id matched a
                    // store.
                    if (featuredDealers.isNotEmpty()) {
                        add(adapter.featuredHeader)
                        addAll(featuredDealers)
                    }
                    add(adapter.allStoresHeader)
                    addAll(allStores)
                }
                // The whole list is redrawn. When allStores is empty this block is skipped and the
                // previous items stay on screen.
                adapter.notifyDataSetChanged()
            }
        }

    }

    companion object {
        /**
         * Remote config key whose value is a JSON array of RemoteStore objects.
         */
        private const val FEATURED_STORES_JSON = "featured_stores"
    }
}
