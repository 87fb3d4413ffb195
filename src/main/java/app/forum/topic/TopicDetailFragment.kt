/*
 * Shows one forum topic: it loads the topic into TopicViewModel from the fragment arguments, fills
 * a RecyclerView with its posts, and drives an options menu that depends on the loaded topic and
 * its offer's dealer. Each emission of listViewModel.topic sets selectedDealer, which
 * DealerAlertViewModel also reads. It then builds a fresh adapter and binds the page observers to
 * that adapter. Menu invalidations make the menu callbacks read this state again. Injection in
 * onCreate must come before the first access to either view model, because both factories read
 * injected fields. Events from the view models become browser launches, dialogs and analytics
 * calls.
 */
package app.forum.topic

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.fenravan.rfd.R
import com.fenravan.rfd.deeplink.DeepLinkActivity
import com.fenravan.rfd.forums.topic.TopicLayoutManager
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfd.share.CustomShareHelper
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.rfd.model.Dealer
import app.alerts.DealerAlertViewModel
import app.alerts.MenuObservers
import app.alerts.NotificationPrefs
import app.alerts2.AlertSettingsDialog
import app.alerts2.CancelClickListener
import app.alerts2.DealerAlertManager
import app.alerts2.SettingsClickListener
import app.analytics.AnalyticsTracker
import app.analytics.OpenBrowserEvent
import app.analytics.OpenStoreEvent
import app.analytics.PagerEvent
import app.analytics.RefreshEvent
import app.analytics.ShortcutEvent
import app.analytics.TopicDetailScreen
import app.databinding2.NewTopicBinding
import app.deeplink2.HotDealsRoute
import app.deeplink2.StoreRoute
import app.forums2.DealerDecorator
import app.link.TopicShareItem
import app.prefs.UiUtils
import javax.inject.Inject
import kotlin.math.abs
import kotlin.reflect.KProperty

class TopicDetailFragment : Fragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before that throws.
     */
    lateinit var binding: NewTopicBinding
    @JvmField var snackbar: Snackbar? = null

    /**
     * Filled by component.inject in onCreate, so the lazy view model factories below work only
     * when first touched after onCreate.
     */
    @Inject lateinit var forumsApi: DealerDecorator
    @Inject lateinit var analytics: AnalyticsTracker
    @Inject lateinit var alertsRepo: DealerAlertManager
    @Inject lateinit var notificationHelper: NotificationPrefs

    /**
     * viewModels is lazy, so the factory runs on first access and reads forumsApi at that moment.
     */
    val listViewModel: TopicViewModel by viewModels {
        TopicViewModel.TopicViewModelFactory(forumsApi)
    }

    /**
     * Holds the dealer of the loaded topic's offer, or null when no topic is loaded. The same
     * LiveData is handed to DealerAlertViewModel, and onOptionsItemSelected reads its dealerId.
     */
    private val selectedDealer = MutableLiveData<Dealer>()
    private val alertsViewModel: DealerAlertViewModel by viewModels {
        DealerAlertViewModel.DealerAlertViewModelFactory(alertsRepo, selectedDealer, notificationHelper)
    }
    /**
     * Groups the observers attached to the current menu instance so they can be dropped when the
     * menu is inflated again.
     */
    private val menuObservers = MenuObservers()

    // page labels, grown up to the topic's total page count on each read
    inner class PageNumbers {
        // Starts as the single label "1"; the list only grows and never shrinks if maxPage later
        // drops.
        private var pages = Array(1) { (it + 1).toString() }
        // Delegate getter that runs on every read of pages. Example: with maxPage 3 and one label
        // held, it appends Array(2) { it + 1 + 1 }, which is "2","3", giving "1","2","3". A null
        // maxPage counts as 1.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): Array<String> {
            val totalPages = listViewModel.maxPage.value ?: 1
            if (totalPages > pages.size) {
                pages += Array(totalPages - pages.size) { (it + pages.size + 1).toString() }
            }
            return pages
        }
    }

    private val pages by PageNumbers()
    /**
     * True while more than 54% of the app bar's scroll range is still visible, which includes the
     * starting state with offset 0. The offset listener flips it, and onPrepareOptionsMenu reads
     * it to decide on get_deal.
     */
    private var toolbarCollapsed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the @Inject fields from the application's component; the cast requires the
        // activity's application to be that application class.
        requireActivity().also { activity ->
            (activity.application as RFDApplication).appComponent.also { component ->
                component.inject(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewTopicBinding.inflate(inflater, container, false)
        // Casting requires the host activity to be an AppCompatActivity.
        binding.toolbar.also { (activity as AppCompatActivity).setSupportActionBar(it) }

        val args = arguments
        if (args != null) {
            // A parcelled Topic is preferred and loaded with id 0. Otherwise the topic is loaded
            // by topic_id, which getInt returns as 0 when absent. Without arguments nothing is
            // loaded.
            val topic = args.getParcelable<Topic>("topic")
            val topicId = args.getInt("topic_id")
            if (topic != null) listViewModel.resetAndLoad(0, topic) else listViewModel.resetAndLoad(topicId, null)
        }

        binding.viewModel = listViewModel
        binding.lifecycleOwner = this
        // Applies the binding at once rather than waiting for the next frame.
        binding.executePendingBindings()

        // appbar animation
        val contentScrim = ContextCompat.getColor(requireContext(), R.color.status_bar_article)
        val titleScrim = ContextCompat.getColor(requireContext(), R.color.status_bar_article_hidden)
        activity?.window?.statusBarColor = contentScrim
        // start() animates toward titleScrim and reverse() animates back to contentScrim.
        val animator = ValueAnimator.ofArgb(contentScrim, titleScrim)
        animator.duration = 200
        animator.addUpdateListener {
            activity?.window?.statusBarColor = it.animatedValue as? Int ?: 0
        }
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val percentage = ((appBarLayout.totalScrollRange - abs(verticalOffset)).toFloat() / appBarLayout.totalScrollRange * 100).toInt()
            // The flag makes the animation run once for each crossing of the 54% line instead of
            // on every offset callback.
            if (percentage <= 54 && toolbarCollapsed) {
                animator.start()
                toolbarCollapsed = false
            } else if (percentage > 54 && !toolbarCollapsed) {
                animator.reverse()
                toolbarCollapsed = true
            } else return@OnOffsetChangedListener
            // Rebuilding the menu makes get_deal follow the new toolbarCollapsed value.
            activity?.invalidateOptionsMenu()
        })

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only ever makes get_deal visible; otherwise it keeps the visibility it had when the menu
        // resource was inflated.
        if (!toolbarCollapsed && listViewModel.topic.value?.offer?.url?.isNotEmpty() == true) {
            menu.findItem(R.id.get_deal)?.isVisible = true
        }

        menu.findItem(R.id.action_share_topic)?.isVisible = listViewModel.topic.value != null
        menu.findItem(R.id.action_open_browser)?.isVisible = listViewModel.topic.value != null
        menu.findItem(R.id.action_open_store)?.isVisible = listViewModel.topic.value?.offer?.dealer != null
        menu.findItem(R.id.action_refresh)?.isVisible = listViewModel.topic.value != null
        // Shortcut pinning through ShortcutManager needs API 26, so the shortcut item's visibility
        // is only changed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menu.findItem(R.id.action_shortcut)?.isVisible = listViewModel.topic.value != null
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.topic_menu, menu)
        // Observing from here re-attaches on every menu rebuild, after the last menu's observers
        // are removed. LiveData delivers the current value at once, so the fresh menu gets the
        // current dealer and alert state.
        menuObservers.clear()
        // Only shows the dealer items and never hides them; LiveData delivers the current dealer
        // as soon as this observer attaches.
        menuObservers.observe<Dealer?>(viewLifecycleOwner, alertsViewModel.dealer, Observer { dealer ->
            if (dealer != null) {
                menu.findItem(R.id.subscribe)?.isVisible = true
                menu.findItem(R.id.notifications_settings)?.isVisible = true
            }
        })
        menuObservers.observe(viewLifecycleOwner, alertsViewModel.alertState, Observer { alertState ->
            val (icon, title) = if (alertState.enabled) {
                R.drawable.ic_star to "Unsubscribe"
            } else {
                R.drawable.ic_star_outline to "Subscribe"
            }
            menu.findItem(R.id.subscribe)?.icon = ContextCompat.getDrawable(requireContext(), icon)
            menu.findItem(R.id.subscribe)?.title = title
            menu.findItem(R.id.notifications_settings)?.icon = ContextCompat.getDrawable(requireContext(), alertState.iconRes)
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With no topic loaded, every item, home included, is consumed without any action.
        val topic = listViewModel.topic.value ?: return true // return early if null
        // 0 stands for "no dealer", and action_open_store checks for it below.
        val dealerId = selectedDealer.value?.dealerId ?: 0
        return when (item.itemId) {
            // let { true } runs the call and then reports the item as handled.
            R.id.notifications_settings -> alertsViewModel.onAlertClicked().let { true }
            R.id.get_deal -> {
                // Setting the value, even to null, dispatches to the retryEvent observer in
                // onViewCreated, which opens the offer URL.
                listViewModel.retryEvent.value = null
                true
            }
            R.id.subscribe -> alertsViewModel.toggleDealerAlert().let { true }
            R.id.action_refresh -> {
                analytics.trackTopicEvent(topic, RefreshEvent.INSTANCE)
                // Reloads by id with no topic, so the topic observer fires again and rebuilds the
                // adapter and page observers.
                listViewModel.resetAndLoad(topic.topicId, null)
                true
            }
            R.id.action_open_browser -> {
                analytics.trackTopicEvent(topic, OpenBrowserEvent.INSTANCE)
                // The web URL is the endpoint string followed directly by the topic's webPath.
                UiUtils.openUrl(context, "${resources.getString(R.string.forums_web_endpoint)}${topic.webPath}")
                true
            }
            R.id.action_share_topic -> {
                val shareItem = TopicShareItem(resources, topic)
                CustomShareHelper.share(context, shareItem, analytics)
                true
            }
            R.id.action_open_store -> {
                // Without a dealer id this does nothing, but the item still counts as handled.
                if (dealerId > 0) {
                    analytics.trackTopicEvent(topic, OpenStoreEvent.INSTANCE)
                    StoreRoute(dealerId).launch(context)
                }
                true
            }
            R.id.action_shortcut -> {
                analytics.trackTopicEvent(topic, ShortcutEvent.INSTANCE)
                activity?.let { activity ->
                    val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                    // The pin request is made only when the launcher supports pinning; otherwise
                    // the tap just records the analytics event.
                    if (shortcutManager?.isRequestPinShortcutSupported == true) {
                        // The same string serves as the shortcut id and as the intent's data URI,
                        // so one topic maps to one shortcut id.
                        val shortcutId = "rfd://hotdeals/id:${topic.topicId}"
                        val intent = Intent(activity, DeepLinkActivity::class.java)
                        intent.data = Uri.parse(shortcutId)
                        intent.action = Intent.ACTION_VIEW
                        intent.putExtra("source", "shortcut_topic")
                        val shortcut = ShortcutInfo.Builder(activity, shortcutId)
                                .setIcon(Icon.createWithResource(activity, R.mipmap.shortcut_hotdeals))
                                .setShortLabel(topic.title)
                                .setIntent(intent)
                                .build()
                        // Passing null means no callback is sent when the user accepts the pin.
                        shortcutManager.requestPinShortcut(shortcut, null)
                    }
                }
                true
            }
            android.R.id.home -> {
                activity?.let { activity ->
                    if (activity.isTaskRoot) {
                        HotDealsRoute().launch(activity)
                    }
                    activity.finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any change of dealer rebuilds the menu, so the dealer-dependent items refresh.
        selectedDealer.observe(viewLifecycleOwner, Observer<Dealer?> {
            activity?.invalidateOptionsMenu()
        })

        alertsViewModel.progressEvent.observe(viewLifecycleOwner, Observer {
            // Tracked only when a dealer with an id is selected.
            selectedDealer.value?.dealerId?.let {
                analytics.trackAlertHeart(it, TopicDetailScreen.INSTANCE)
            }
        })

        alertsViewModel.subscribedEvent.observe(viewLifecycleOwner, Observer {
            analytics.trackNotificationsDialog(this)
            context?.let {
                // The dialog is built with the view model so it can act on the alert settings.
                AlertSettingsDialog(it, alertsViewModel)
            }
        })

        alertsViewModel.unsubscribedEvent.observe(viewLifecycleOwner, Observer {
            analytics.trackNotificationsDisabledInfo(this)
            context?.let {
                with(AlertDialog.Builder(it)) {
                    setTitle("Notifications Disabled")
                    setMessage("You have subscribed to stores, however, notifications are currently disabled.")
                    setNegativeButton("Cancel", CancelClickListener.INSTANCE)
                    setPositiveButton("Settings", SettingsClickListener(it))
                    show()
                }
            }
        })
        // Central reaction to a loaded topic: it publishes the dealer, rebuilds the list, and
        // rebinds every page observer to the new adapter.
        listViewModel.topic.observe(viewLifecycleOwner, Observer<Topic?> topic@{
            if (it == null) {
                // Clearing the dealer also rebuilds the menu through the selectedDealer observer.
                selectedDealer.value = null
            } else {
                analytics.trackFragmentScreen(this, "Topic")
                analytics.adapter.logEvent(
                        "select_content",
                        Bundle().apply {
                            putString("content_type", "topic")
                            putString("item_id", "${it.topicId}")
                            putString("forum_id", "${it.forumId}")
                        }
                )

                selectedDealer.value = it.offer?.dealer
                activity?.invalidateOptionsMenu()
                // A new adapter is made for each topic emission, which is why the observers below
                // are rebound each time.
                val adapter = PostsAdapter(it)
                val layoutManager = TopicLayoutManager(this@TopicDetailFragment, requireContext())
                binding.recyclerview.run {
                    this.adapter = adapter
                    this.layoutManager = layoutManager
                    setHasFixedSize(true)
                    isScrollContainer = true
                    layoutAnimation = null
                    itemAnimator = null
                    // A topic emitted again (after a refresh) replaces the last one's divider and
                    // scroll listener, so they do not pile up.
                    if (itemDecorationCount > 0) removeItemDecorationAt(0)
                    clearOnScrollListeners()
                    addItemDecoration(DividerItemDecoration(this@TopicDetailFragment.context, DividerItemDecoration.VERTICAL))
                    addOnScrollListener(TopicScrollListener(this@TopicDetailFragment, layoutManager))
                }
                // The page observers bound to the last topic's adapter go first. The binding
                // observes with the fragment as owner, so its observers stay.
                listOf(listViewModel.pageData, listViewModel.moreConnectionError, listViewModel.isPreviousLoading,
                        listViewModel.isNextLoading, listViewModel._hasMore).forEach { it.removeObservers(viewLifecycleOwner) }
                // Each observer gets the adapter just created, so page loads, errors and loading
                // flags update the list now on screen.
                listViewModel.pageData.observe(viewLifecycleOwner, PostsObserver(this, adapter, binding.recyclerview))
                listViewModel.moreConnectionError.observe(viewLifecycleOwner, NoConnectionObserver(this, adapter, binding.recyclerview))
                listViewModel.isPreviousLoading.observe(viewLifecycleOwner, RefreshObserver(binding.recyclerview, adapter))
                listViewModel.isNextLoading.observe(viewLifecycleOwner, ConnectionObserver(binding.recyclerview, adapter))
                listViewModel._hasMore.observe(viewLifecycleOwner, PostAppendObserver(binding.recyclerview, adapter))
            }
        })

        // The emitted value is ignored; the URL is opened only when the topic has an offer URL,
        // and the event is logged first.
        listViewModel.retryEvent.observe(viewLifecycleOwner, Observer {
            listViewModel.topic.value?.offer?.url?.let { url ->
                listViewModel.topic.value?.let {
                    analytics.adapter.logEvent(
                            "Topic_Get_Deal",
                            Bundle().apply {
                                putString("forum_id", "${it.forumId}")
                                putString("topic_id", "${it.topicId}")
                            }
                    )
                }
                UiUtils.openUrl(context, url)
            }
        })

        // page picker dialog
        listViewModel.refreshEvent.observe(viewLifecycleOwner, Observer {
            listViewModel.topic.value?.let { analytics.trackTopicEvent(it, PagerEvent.INSTANCE) }
            // Zero-based index of the loaded page, used as the checked item. Example: loadedPage 3
            // gives 2, which checks label "3"; a null page gives 0.
            val pageNext = (listViewModel.loadedPage.value ?: 1) - 1
            with(AlertDialog.Builder(requireContext())) {
                setTitle("Page")
                // Reading pages runs the delegate, which extends the labels to the current maxPage
                // before the dialog lists them.
                setSingleChoiceItems(pages, pageNext, SortDialogClickListener(this@TopicDetailFragment))
                show()
            }
        })
    }
}
