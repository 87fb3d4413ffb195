/*
 * Shows one piece of remote content, either a deal list or flyers, inside a single toolbar screen.
 * onCreate reads the content type, URI template and title from the launching intent. For deals it
 * adds a ContentListFragment at once. For flyers it runs the template through the API with a
 * FlyersResponseHandler that calls back into onFlyersLoaded or onError, and the fragment is added
 * from there. The loading indicator is hidden on every path that ends, whether it succeeds or
 * fails.
 */
package com.fenravan.rfd.home

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.rfd.response.FlyersResponseHandler
import app.analytics.AnalyticsTracker
import app.content.list.ContentListFragment
import app.flyer.ui.FlyersFragment2
import app.deals.api.RfdApiWrapper
import app.prefs.AppPrefs
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.crashlytics.android.Crashlytics

/**
 * Acts as its own flyers listener, so the FlyersResponseHandler created in onCreate reports
 * results to this activity.
 */
class StandaloneContentActivity : AppCompatActivity(),
    FlyersResponseHandler.FlyersListener {
    companion object {
        const val PARAM_CONTENT_URI_TEMPLATE = "content_uri_template"
        const val PARAM_TITLE = "title"
        const val PARAM_CONTENT_TYPE = "type"
    }

    private lateinit var contentType: String
    private lateinit var contentUriTemplate: String
    private lateinit var contentUriTitle: String
    private var loadingIndicatorLayout: View? = null
    private lateinit var toolbar: Toolbar

    private lateinit var rfdApi: RfdApiWrapper
    private lateinit var analytics: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The API wrapper and analytics come from the application's component and must be set
        // before the content request and onResume use them.
        val appComponent = (application as RFDApplication).appComponent
        rfdApi = appComponent.offerRepositoryProvider.get()
        analytics = appComponent.analyticsProvider.get()

        setContentView(R.layout.activity_standalone_content)

        loadingIndicatorLayout = findViewById(R.id.loading_indicator_layout)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        intent?.apply {
            // orEmpty turns a missing extra into "", so a missing type falls through to the error
            // branch below.
            contentType = getStringExtra(PARAM_CONTENT_TYPE).orEmpty()
            contentUriTemplate = getStringExtra(PARAM_CONTENT_URI_TEMPLATE).orEmpty()
            contentUriTitle = getStringExtra(PARAM_TITLE).orEmpty()
        }

        title = contentUriTitle

        // On recreation, the fragment manager restores the fragment added earlier, so no new
        // request or fragment is made; only the loader is hidden.
        if (savedInstanceState == null) {
            val city = AppPrefs.loadCity(this)
            // Query values for the template: the saved city and province, and 30 items per page.
            // Only the flyers branch uses them.
            val params = mapOf("city" to city.cityName, "province" to city.provinceName, "per_page" to 30)

            when (contentType) {
                "deals" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, ContentListFragment().apply {
                            // The deals fragment gets the template and title in its arguments and
                            // loads the list itself, so the loader here is hidden at once.
                            arguments = Bundle().apply {
                                putString("content_uri_template", contentUriTemplate)
                                putString("content_uri_title", contentUriTitle)
                            }
                        })
                        .commit()

                    loadingIndicatorLayout?.visibility = View.GONE
                }
                "flyers" -> {
                    // The result arrives later through onFlyersLoaded or onError.
                    rfdApi.executeTemplate(FlyersResponseHandler(this), contentUriTemplate, params)
                }
                else -> onError(Exception("StandaloneActivity invalid content type: $contentType"))
            }
        } else {
            loadingIndicatorLayout?.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button closes this screen; other items are left unhandled.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Layout flags are set again on every resume.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        // Gives the screen name, e.g. type "flyers" becomes "Standalone Flyers".
        val type = contentType.capitalize()
        analytics.trackActivityScreen(this, "Standalone $type")
    }

    override fun onFlyersLoaded(flyers: List<Flyer>) {
        // The flyers are copied into an ArrayList for the fragment's factory, and that fragment
        // replaces whatever is in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, FlyersFragment2.newInstance(ArrayList(flyers), 0, 0))
            .commit()

        loadingIndicatorLayout?.visibility = View.GONE
    }

    /**
     * Reached both from the invalid-type branch and from a failed flyers request; it shows a short
     * toast, logs the exception, and stops the loading indicator.
     */
    override fun onError(e: Exception) {
        Toast.makeText(this, R.string.error_retrieving_content, Toast.LENGTH_SHORT).show()
        Crashlytics.logException(e)

        loadingIndicatorLayout?.visibility = View.GONE
    }
}
