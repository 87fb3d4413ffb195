/*
 * Shows a forum topic in the browser fragment and, when the topic's offer has a dealer, adds menu
 * items to subscribe to that dealer's alerts and to open alert settings. The topic either arrives
 * in the arguments or is loaded by an id parsed from the URL. observeDealer then puts the dealer
 * into dealerLiveData, which the DealerAlertViewModel was built with, and registers observers that
 * log analytics and open dialogs. onCreate runs the app component's injectFields before
 * onCreateView reads dealerAlertHelper, menuHelper and dataStore, and the view model has to exist
 * before observeDealer runs.
 */
package app.forums

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.collection.SparseArrayCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.alerts.DealerAlertViewModel
import app.alerts2.AlertSettingsDialog
import app.alerts2.CancelClickListener
import app.alerts2.SettingsClickListener
import app.analytics.TopicDetailScreen
import app.browser.BrowserFragment
import app.browser.BrowserWebViewClient
import app.di.AppComponent
import app.forums.listener.TopicResponseHandler
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import com.fenravan.rfdapilib.rfd.model.Dealer

class SubscribeFragment : BrowserFragment() {

    /**
     * When set before onCreateView, this toolbar becomes the action bar with an empty title; the
     * layout's own toolbar is hidden either way.
     */
    @JvmField var toolbar: Toolbar? = null

    private lateinit var subscribeViewModel: DealerAlertViewModel

    /**
     * Handed to the view model factory, so dealers set later by observeDealer reach the view
     * model.
     */
    private val dealerLiveData = MutableLiveData<Dealer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ((activity!!.application as RFDApplication).appComponent as AppComponent).injectFields(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view must not be null here, because the layout toolbar is looked up in it next.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        (view.findViewById(R.id.toolbar) as Toolbar).visibility = View.GONE

        if(toolbar != null) {
            (activity as AppCompatActivity).apply {
                setSupportActionBar(toolbar)
                supportActionBar?.title = ""
            }
        }

        setupWebViewClient()

        val viewModelFactory = DealerAlertViewModel.DealerAlertViewModelFactory(dealerAlertHelper, dealerLiveData, menuHelper)
        // Scoped to this fragment, so onPrepareOptionsMenu and observeDealer work with the same
        // instance.
        subscribeViewModel = ViewModelProvider(this, viewModelFactory)[DealerAlertViewModel::class.java]

        val topic = arguments?.getParcelable<Topic>("extra_topic")
        val url = arguments?.getString("extra_url")

        // A topic passed in the arguments is used directly, with no lookup.
        if(topic != null) {
            observeDealer(topic)
        } else {
            // Topic id comes from the "t" query parameter, or else from the trailing number of the path
            val topicId = Uri.parse(url).getQueryParameter("t")?.toIntOrNull() ?: 0
            // Example: "?t=99" gives 99; with no usable t, the path "/some-deal-2345678/" gives
            // 2345678 through the regex.
            val id = if(topicId == 0) {
                val path = Uri.parse(url).path ?: "/"
                // The path must end in a hyphen, digits and a slash, so "/abc-12" without the
                // trailing slash gives 0.
                val regex = Regex("""^/.*-(\d+)/$""", RegexOption.IGNORE_CASE)
                regex.find(path)?.groupValues?.get(1)?.toIntOrNull() ?: 0
            } else { topicId }

            // An id of 0 means no lookup happens, so the subscribe items are never shown.
            if(id > 0) {
                dataStore.getForum(id, object : TopicResponseHandler.TopicListener {
                    override fun onTopicLoaded(topic: Topic, users: SparseArrayCompat<User>) {
                        observeDealer(topic)
                        // Rebuilding the menu runs onPrepareOptionsMenu again, which binds
                        // observers to the new menu now that a dealer exists.
                        activity?.invalidateOptionsMenu()
                    }

                    // Both load failures are ignored: the page stays open but no dealer is ever
                    // set.
                    override fun onError() {}

                    override fun onError(t: Exception) {}
                })
            }
        }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Subscribe toggles the dealer alert, and the settings item hands the click to the
            // view model.
            R.id.subscribe -> {
                subscribeViewModel.toggleDealerAlert()
                true
            } R.id.notifications_settings -> {
                subscribeViewModel.onAlertClicked()
                true
            } else -> {
                false
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Observers from the last menu preparation are removed first; otherwise every rebuild
        // would add another observer holding an old menu.
        subscribeViewModel.dealer.removeObservers(this)
        subscribeViewModel.alertState.removeObservers(this)
        // This observer only ever shows the two items; a null dealer leaves them as they are.
        subscribeViewModel.dealer.observe(this, {
            if(it != null) {
                menu.findItem(R.id.subscribe)?.apply {
                    isVisible = true
                }

                menu.findItem(R.id.notifications_settings)?.apply {
                    isVisible = true
                }
            }
        })

        subscribeViewModel.alertState.observe(this) { state ->
            val (icon, text) = when(state.enabled) {
                true -> R.drawable.ic_star to "Unsubscribe"

                false -> R.drawable.ic_star_outline to "Subscribe"
            }

            // Needs the fragment to be attached, because the context is forced non-null.
            menu.findItem(R.id.subscribe)?.icon = ContextCompat.getDrawable(context!!, icon)
            menu.findItem(R.id.subscribe)?.title = text
            menu.findItem(R.id.notifications_settings)?.apply {
                this.icon = ContextCompat.getDrawable(context!!, state.iconRes)
            }
        }
    }

    fun observeDealer(topic: Topic) {
        // With no offer or no dealer, nothing is set or observed, so the menu stays hidden.
        val dealer = topic.offer?.dealer

        if(dealer != null) {
            dealerLiveData.value = dealer

            subscribeViewModel.apply {
                // Each progress event logs an alert heart click for the current dealer on the
                // topic detail screen.
                progressEvent.observe(this@SubscribeFragment) {
                    dealerLiveData.value?.let {
                        analytics.trackAlertHeart(it.dealerId, TopicDetailScreen.INSTANCE)
                    }
                }

                // After subscribing, records the dialog screen and creates the alert settings
                // dialog for this view model.
                subscribedEvent.observe(this@SubscribeFragment) {
                    analytics.trackNotificationsDialog(this@SubscribeFragment)

                    context?.let {
                        AlertSettingsDialog(it, subscribeViewModel)
                    }
                }

                // Records the info screen and shows a dialog whose Settings button uses
                // SettingsClickListener with the current context.
                unsubscribedEvent.observe(this@SubscribeFragment) {
                    analytics.trackNotificationsDisabledInfo(this@SubscribeFragment)

                    context?.let {
                        AlertDialog.Builder(it)
                            .setTitle("Notifications Disabled")
                            .setMessage("You have subscribed to stores, however, notifications are currently disabled.")
                            .setNegativeButton("Cancel", CancelClickListener.INSTANCE)
                            .setPositiveButton("Settings", SettingsClickListener(it))
                            .show()
                    }
                }
            }
        }
    }

    override fun setupWebViewClient() {
        // Needs an attached context; the fragment itself is passed as the browser callbacks.
        webView.setWebViewClient(WebClient(context!!, this))
    }

    /**
     * Declared inner so it can pass the enclosing fragment's webClientFactory to
     * BrowserWebViewClient.
     */
    inner class WebClient(context: Context, listener: BrowserWebViewClient.BrowserCallbacks)
        : BrowserWebViewClient(context, listener, webClientFactory)
}
