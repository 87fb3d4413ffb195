/*
 * Hosts the app's main screen: a navigation drawer whose items swap fragments into one container
 * or open the location, settings and store screens. Launch and view intents go through
 * handleIntent, and drawer taps go through onNavigationItemSelected. Both end in selectDrawerItem,
 * which logs an analytics event and passes a fragment to showOrDeferFragment and showFragment. The
 * current DrawerItem is kept in section. It decides which search tab is requested, how Back
 * behaves and whether activity results are forwarded to a forum browser fragment. It is saved
 * across recreation only when it differs from HOME.
 */
package com.fenravan.rfd.global

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.google.android.material.navigation.NavigationView
import com.fenravan.rfd.R
import com.fenravan.rfd.forums.hotdeals.HotDealsFragment
import com.fenravan.rfd.model.location.City
import com.fenravan.rfd.settings.SettingsActivity
import com.fenravan.rfdapilib.forums.model.Filter

import app.alerts2.RateAppClickListener
import app.alerts2.UpdateReminder
import app.analytics.AnalyticsTracker
import app.article.NewsFragment
import app.browser.BrowserFragment
import app.browser.EmailAlertsFragment
import app.deals.DealsFragment
import app.flyer.ui.FlyersFragment
import app.forums.ForumsFragment
import app.forums.topics.HotDealsAlertsFragment
import app.home.HomeFragment
import app.prefs.AppPrefs
import app.prefs.DrawerItem
import app.prefs.MainDrawerToggle
import app.store.dealers.StoresFragment

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Main-thread handler exposed as a plain Java field for other classes; this class itself never
     * posts to it.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Each is set in onCreate before any other member reads it; because they are lateinit, reading
     * one earlier throws.
     */
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var navigationView: NavigationView
    private lateinit var locationMenuItem: MenuItem

    /**
     * Both come from the application's component in onCreate, so the application object must be an
     * RFDApplication.
     */
    private lateinit var updateAppDialog: UpdateReminder
    private lateinit var analytics: AnalyticsTracker

    /**
     * Records which drawer section's fragment is showing. showFragment updates it, and it starts
     * as HOME.
     */
    private var section = defaultSection
    /**
     * Public field holding a fragment switch that showOrDeferFragment deferred while the drawer
     * was open. This class only writes it: a newer deferral overwrites an older one, and nothing
     * here clears it.
     */
    @JvmField
    var pendingAction: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetched before setContentView so the update dialog below can be built first.
        val component = (application as RFDApplication).appComponent
        analytics = component.analyticsProvider.get()
        updateAppDialog = component.updateReminderProvider.get()

        // Shown at most once per reminder, because dialogViewed is set right after showing it. The
        // flag is also written under last_update_dialog_viewed in default shared preferences. The
        // positive button hands the tap to RateAppClickListener.
        if (updateAppDialog.updateDue && !updateAppDialog.dialogViewed) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.update_alert_title)
            builder.setMessage(R.string.update_alert_message)
            builder.setPositiveButton(R.string.update, RateAppClickListener(this))
            builder.show()
            updateAppDialog.dialogViewed = true
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("last_update_dialog_viewed", true).apply()
        }

        setContentView(R.layout.activity_main)

        // Setup the layout
        drawerLayout = findViewById(R.id.drawer_layout)
        // With the drawer indicator off, the toolbar shows the up arrow instead.
        // onOptionsItemSelected opens the drawer when that arrow is tapped.
        drawerToggle =
                MainDrawerToggle(this, this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // Show the up indicator instead of the drawer indicator
        drawerToggle.isDrawerIndicatorEnabled = false
        // Register the toggle with the drawer layout
        drawerLayout.addDrawerListener(drawerToggle)

        navigationView = findViewById(R.id.navigation_view)
        navigationView.setNavigationItemSelectedListener(this)

        val navigationMenu = navigationView.menu
        // The update entry is visible only when an update is due.
        navigationMenu.findItem(R.id.nav_update).isVisible = updateAppDialog.updateDue
        locationMenuItem = navigationMenu.findItem(R.id.drawer_location)

        // The location entry's title shows the saved city name; onActivityResult refreshes it when
        // a new city is picked.
        locationMenuItem.title = AppPrefs.loadCity(this).cityName

        // Handle initial page load
        handleIntent(intent, savedInstanceState != null)
    }

    /**
     * Runs after onCreate, so handleIntent has already acted on the default section. This only
     * replaces section when a non-HOME value was saved, matching onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState.containsKey("section")) {
            val section = savedInstanceState.getSerializable("section") as DrawerItem?
            if (section != null && section != MainActivity.defaultSection) {
                this.section = section
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only save state if section has changed from default
        if (section != MainActivity.defaultSection) {
            outState.putSerializable("section", section)
        }
    }

    /**
     * Launch the correct activity tab based on section
     */
    override fun startActivity(intent: Intent) {
        // Search intents started from here get an extra naming which tab of the search screen to
        // open, chosen by the current section. FORUMS and TOPIC ask for tab 2, HOTDEALS_ALERTS
        // asks for 3, and every other section asks for 0. Because the when is used as a value
        // without an else branch, every DrawerItem needs a branch here. Other intents, including
        // store links from openInStore, pass through unchanged.
        if (Intent.ACTION_SEARCH == intent.action) {
            val tab =
                    when (section) {
                        DrawerItem.DEALS -> 0
                        DrawerItem.FLYERS -> 0
                        DrawerItem.FORUMS -> 2
                        DrawerItem.HOME -> 0
                        DrawerItem.HOTDEALS -> 0
                        DrawerItem.HOTDEALS_ALERTS -> 3
                        DrawerItem.STORES -> 0
                        DrawerItem.NEWS -> 0
                        DrawerItem.TOPIC -> 2
                    }
            intent.putExtra("tab", tab)
        }
        super.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1236 is the location screen and 1240 is settings, both started from this class. Only a
        // result carrying a city updates the drawer title and reloads home at tab 0; resultCode is
        // not checked.
        if ((requestCode == 1236 || requestCode == 1240) && data != null && data.hasExtra("city")) {
            locationMenuItem.title = (data.getSerializableExtra("city") as City).cityName
            showHome(0)
        }

        // While forums are showing, the result is passed on to the fragment in the container,
        // which is cast to BrowserFragment; an empty container means no call is made.
        if (section == DrawerItem.FORUMS) {
            val forums = supportFragmentManager.findFragmentById(R.id.container) as BrowserFragment?
            forums?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back closes an open drawer before doing anything else.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.START)
        } else {
            // In forums, Back first walks the web view's history, then pops the email alerts
            // fragment, and otherwise falls through to home. On HOME, Back finishes the whole task
            // with finishAffinity; every other section returns to home.
            if (section == DrawerItem.FORUMS) {
                (supportFragmentManager.findFragmentById(R.id.container) as BrowserFragment?)?.let {
                    if (it.webView.canGoBack()) {
                        it.webView.goBack()
                        return
                    }
                    if (it is EmailAlertsFragment) {
                        supportFragmentManager.popBackStack()
                        return
                    }
                }
            } else if (section.menuId == MainActivity.defaultSection.menuId) {
                // Already on the home section
                finishAffinity()
                return
            }
            // Goes through selectDrawerItem, so the switch is logged as a Home drawer click.
            selectHomeItem()
        }
    }

    /**
     * Calling syncState here runs after onRestoreInstanceState, so the toggle reflects the
     * restored drawer state.
     */
    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Refresh the drawer toggle for the new configuration
        drawerToggle.onConfigurationChanged(newConfig)
    }

    /** Adds the search item to the options menu if it is not there yet */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Skips inflating when the search item already exists, so repeated calls never add a
        // second one. The SearchView is bound to this activity's searchable configuration, so a
        // submitted query is launched as an ACTION_SEARCH intent. That intent is where
        // startActivity above adds the tab extra. The large maxWidth lets the view stretch across
        // the toolbar.
        return if (menu.findItem(R.id.action_search) != null) {
            // Do nothing since it's already added
            super.onCreateOptionsMenu(menu)
        } else {
            menuInflater.inflate(R.menu.main, menu)
            val searchItem = menu.findItem(R.id.action_search)
            val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
            val actionView = searchItem.actionView
            if (actionView is SearchView) {
                actionView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
                actionView.queryHint = getString(R.string.search_hint)
                actionView.maxWidth = 100000
            }
            super.onCreateOptionsMenu(menu)
        }
    }

    /**
     * setIntent makes the intent property return the new intent. handleIntent is told state was
     * restored, so a repeated MAIN intent neither reloads home nor reopens location. VIEW intents
     * still switch sections.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent, true)
    }

    override fun onResume() {
        super.onResume()
        // d.a(this): an unidentified minified static call, left out (see README)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // android.R.id.home is the up arrow shown because the drawer indicator is disabled.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called when a navigation drawer item is selected.
     * @param item The menu item in the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Drawer taps carry no category id or payload.
        selectDrawerItem(item, 0, item.itemId, null)
        return true
    }

    private fun trackDrawerClick(target: String) {
        val bundle = Bundle()
        // The Target parameter names the destination, so Drawer_Click events can be split by item.
        bundle.putString("Target", target)
        analytics.adapter.logEvent("Drawer_Click", bundle)
    }

    private fun handleIntent(intent: Intent, restoredInstanceState: Boolean) {
        // On a fresh start, ACTION_MAIN shows home at the tab in the payload extra (0 if absent).
        // If no city is saved, it first starts the location screen with request 1236, so its
        // result updates the drawer title. Restored starts skip this because the fragment manager
        // brings back the previous fragment.
        if (Intent.ACTION_MAIN == intent.action && !restoredInstanceState) {
            if (!AppPrefs.hasLocation(this)) {
                // Show location screen on first load
                val locationIntent = Intent(this, LocationActivity::class.java)
                locationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                locationIntent.putExtra("hide_back", true)
                startActivityForResult(locationIntent, 1236)
            }
            showHome(intent.getIntExtra("payload", 0))
        } else if (Intent.ACTION_VIEW == intent.action) {
            val section = intent.getSerializableExtra("section") as DrawerItem? ?: defaultSection
            val categoryId = intent.getIntExtra("category_id", 0)
            val payload = intent.getParcelableExtra<Parcelable>("payload")

            val menuItem = navigationView.menu.findItem(section.menuId)
            selectDrawerItem(menuItem, categoryId, section.menuId, payload)
        }
    }

    /**
     * Shows home directly, bypassing both the drawer deferral and the analytics event, and marks
     * the home entry as checked.
     */
    private fun showHome(tab: Int) {
        val section = DrawerItem.HOME
        val bundle = Bundle()
        bundle.putInt("extra_tab", tab)
        val fragment = HomeFragment()
        fragment.arguments = bundle
        navigationView.menu.findItem(section.menuId).isChecked = true
        showFragment(fragment, section)
    }

    private fun selectHomeItem() {
        val item = navigationView.menu.findItem(MainActivity.defaultSection.menuId)
        // Used by Back to return to home through the normal drawer path.
        selectDrawerItem(item, 0, DrawerItem.HOME.menuId, null)
    }

    /**
     * Checks the item and closes the drawer first, then dispatches on itemId, so callers can pass
     * an item found by section id. Fragment sections go through showOrDeferFragment. News calls
     * showFragment directly, so it switches even while the drawer is open. Location, settings and
     * update open other screens and leave section unchanged.
     */
    private fun selectDrawerItem(item: MenuItem, categoryId: Int, itemId: Int, payload: Any?) {
        // Highlight the selected item and close the drawer
        if (item.isCheckable) {
            item.isChecked = true
        }
        drawerLayout.closeDrawer(Gravity.START)

        with(itemId) {
            when {
                this@with == R.id.drawer_deals -> {
                    trackDrawerClick("Deals")
                    showOrDeferFragment(DealsFragment.newInstance(categoryId), DrawerItem.DEALS)
                }
                this@with == R.id.drawer_flyers -> {
                    trackDrawerClick("Flyers")
                    showOrDeferFragment(FlyersFragment.newInstance(categoryId), DrawerItem.FLYERS)
                }
                this@with == R.id.drawer_forums -> {
                    trackDrawerClick("Forums")
                    val baseUrl = getString(R.string.forums_web_endpoint)
                    // Example: categoryId 9 gives the base endpoint plus /forum-f9/, while 0 gives
                    // the endpoint plus a single slash.
                    val forumUrl = if (categoryId == 0) "/" else "/forum-f$categoryId/"
                    val fragment = ForumsFragment()
                    val bundle = Bundle()
                    bundle.putInt("extra_title_resource", R.string.title_section_forums)
                    bundle.putString("extra_url", baseUrl + forumUrl)
                    fragment.arguments = bundle
                    showOrDeferFragment(fragment, DrawerItem.FORUMS)
                }
                this@with == R.id.drawer_home -> {
                    // Selecting home while already on home does nothing, so the current home
                    // fragment and its tab are kept.
                    if (section != DrawerItem.HOME) {
                        trackDrawerClick("Home")
                        val bundle = Bundle()
                        // An Int payload selects the home tab; a null payload falls back to tab 0.
                        bundle.putInt("extra_tab", payload as Int? ?: 0)
                        val fragment = HomeFragment()
                        fragment.arguments = bundle
                        showOrDeferFragment(fragment, DrawerItem.HOME)
                    }
                }
                this@with == R.id.drawer_hot_deals -> {
                    trackDrawerClick("Hot_Deals")
                    val filter = payload as Filter?
                    val fragment = HotDealsFragment()
                    val bundle = Bundle()
                    // The filter, when given, reaches the fragment as extra_filter; without one
                    // the fragment gets an empty arguments bundle.
                    if (filter != null) {
                        bundle.putParcelable("extra_filter", filter)
                    }
                    fragment.arguments = bundle
                    showOrDeferFragment(fragment, DrawerItem.HOTDEALS)
                }
                this@with == R.id.drawer_hot_deals_alerts -> {
                    trackDrawerClick("Hot_Deals_Alerts")
                    showOrDeferFragment(HotDealsAlertsFragment(), DrawerItem.HOTDEALS_ALERTS)
                }
                this@with == R.id.drawer_location -> {
                    trackDrawerClick("Location")
                    val locationIntent = Intent(this@MainActivity, LocationActivity::class.java)
                    locationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    locationIntent.putExtra("hide_back", false)
                    startActivityForResult(locationIntent, 1236)
                }
                this@with == R.id.drawer_news -> {
                    trackDrawerClick("News")
                    showFragment(NewsFragment(), DrawerItem.NEWS)
                }
                this@with == R.id.drawer_settings -> {
                    trackDrawerClick("Settings")
                    val settingsIntent = Intent(this@MainActivity, SettingsActivity::class.java)
                    startActivityForResult(settingsIntent, 1240)
                }
                this@with == R.id.drawer_stores -> {
                    trackDrawerClick("Stores")
                    showOrDeferFragment(StoresFragment(), DrawerItem.STORES)
                }
                this@with == R.id.nav_update -> {
                    // Unchecked so the update entry does not stay highlighted after leaving for
                    // the store.
                    item.isCheckable = false
                    item.isChecked = false
                    trackDrawerClick("App_Update")
                    openInStore("com.fenravan.rfd")
                }
            }
        }
    }

    /**
     * Utility method to open store page of app
     */
    fun openInStore(appPackageName: String) {
        // The tracking suffix from resources is appended after the package id in both links. The
        // market link needs an app that handles it. If none does, the same page opens through the
        // web URL instead, and a failure there is not caught.
        val trackingUrl = getString(R.string.trackingUrl)
        val marketUri = Uri.parse("market://details?id=${appPackageName}${trackingUrl}")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        } catch (e: ActivityNotFoundException) {
            val websiteUri = Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}${trackingUrl}")
            startActivity(Intent(Intent.ACTION_VIEW, websiteUri))
        }
    }

    /**
     * Update fragment now, or keep it as a pending action while the drawer is still shown
     */
    private fun showOrDeferFragment(fragment: Fragment, section: DrawerItem) {
        // While the drawer is open, the switch is only stored, and nothing changes on screen until
        // pendingAction is run.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            pendingAction = Runnable { showFragment(fragment, section) }
        } else {
            showFragment(fragment, section)
        }
    }

    /**
     * Update fragment when requested from the drawer nav
     */
    private fun showFragment(fragment: Fragment, section: DrawerItem) {
        // section is updated before the transaction, so Back, search and state saving see the new
        // section at once. Because commit is asynchronous, the fragment itself appears slightly
        // later. Each call replaces the container's contents without adding to the back stack.
        this.section = section

        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
            replace(R.id.container, fragment)
            commit()
        }
    }

    companion object {
        /**
         * HOME is the default: save and restore skip it, and Back from it finishes the task.
         */
        private val defaultSection = DrawerItem.HOME
    }
}
