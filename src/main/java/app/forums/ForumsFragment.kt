/*
 * Browser screen for the forums that adds its own options menu to the inherited web view. onAttach
 * turns the menu on and, on API 25 and above, reports the forums launcher shortcut as used.
 * onOptionsItemSelected then handles each menu item: it drives the inherited webView for refresh,
 * home and share, or swaps in an email alerts screen.
 */
package app.forums

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.browser.BrowserFragment
import app.browser.EmailAlertsFragment
import app.link.LinkItem
import com.fenravan.rfd.R
import com.fenravan.rfd.share.CustomShareHelper

class ForumsFragment : BrowserFragment() {
    override fun onResume() {
        super.onResume()
        analytics.trackFragmentScreen(this, "Forums")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)

        // ShortcutManager exists only from API 25, so older devices skip the usage report.
        if (Build.VERSION.SDK_INT >= 25) {
            val shortcutManager = activity?.getSystemService(ShortcutManager::class.java)
            shortcutManager?.reportShortcutUsed("forums_shortcut_id")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so the forums items are not stacked
        // on top of them.
        menu.clear()

        inflater.inflate(R.menu.forums, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> {
                webView.reload()
                return true
            }
            R.id.action_email_alerts -> {
                // The alerts address is the web endpoint followed by the alerts path, both taken
                // from string resources.
                val emailAlertsUrl = getString(R.string.rfd_web_endpoint) + getString(R.string.rfd_web_email_alerts)
                val emailAlertsFrag = EmailAlertsFragment().apply {
                    arguments = Bundle().apply {
                        putInt("extra_title_resource", R.string.title_section_email_alerts)
                        putString("extra_url", emailAlertsUrl)
                    }
                }
                // Replacing the container and adding to the back stack lets Back return to the
                // forums page.
                parentFragmentManager.beginTransaction().run {
                    replace(R.id.container, emailAlertsFrag)
                    addToBackStack("email")
                    commit()
                }
                return true
            }
            R.id.action_share_forum -> {
                webView?.apply {
                    val linkUrl = webView.url
                    val linkTitle = webView.title
                    // Sharing needs both a title and a URL. If either is still null the tap does
                    // nothing, but it is still reported as handled.
                    if (linkTitle != null && linkUrl != null) {
                        CustomShareHelper.share(requireActivity(), LinkItem(linkTitle, linkUrl), analytics)
                    }
                }
                return true
            }
            R.id.action_home -> {
                // Loads the forums endpoint with a trailing slash appended.
                webView.loadUrl("${getString(R.string.forums_web_endpoint)}/")
                return true
            }
            else -> return false
        }
    }

    companion object
}
