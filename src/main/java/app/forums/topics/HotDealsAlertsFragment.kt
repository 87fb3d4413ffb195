/*
 * Hot deals alerts screen built on the shared alerts fragment, adding screen tracking and toolbar
 * setup. Each resume logs the screen through the analytics tracker held by the application's
 * component. View creation sets the action bar to show up navigation and a title but no logo, then
 * styles the toolbar if the view has one.
 */
package app.forums.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.di.AppComponent
import com.welterix.components.alerts.ui.AlertsFragment
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication

class HotDealsAlertsFragment : AlertsFragment() {
    override fun onResume() {
        super.onResume()

        // Both casts assume the application and its component are these concrete types; otherwise
        // a ClassCastException is thrown.
        val application = RFDApplication.getContext() as RFDApplication
        val appComponent = application.appComponent as AppComponent
        val analyticsTracker = appComponent.analyticsProvider.get()
        analyticsTracker.trackFragmentScreen(this, "Hot Deals Alerts")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing before calling super leaves only the items the parent fragment adds.
        menu.clear()

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // The host activity must be an AppCompatActivity, or this cast throws.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayUseLogoEnabled(false)
        }

        // The toolbar is looked up in the view returned by super, so a null view or a missing
        // toolbar skips the icon and title.
        val toolbar = v?.findViewById<Toolbar>(R.id.main_toolbar)
        toolbar?.let {
            it.setNavigationIcon(R.drawable.ic_drawer)
            it.setTitle(R.string.alerts_title)
        }
        return v
    }

    companion object
}
