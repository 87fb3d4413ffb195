/*
 * Browser screen that reports an "Email Alerts" screen view on each resume. Its WebView client
 * shows a dialog with a Login button when a URL containing the login path is requested.
 */
package app.browser

import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.fenravan.rfd.R

class EmailAlertsFragment : BrowserFragment() {

    override fun onResume() {
        super.onResume()

        analytics.trackFragmentScreen(this, "Email Alerts")
    }

    override fun setupWebViewClient() {
        val client = object : BrowserWebViewClient(activity, this, webClientFactory) {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("/user/login/")) {
                    // context!! throws if the fragment is detached when the callback fires.
                    AlertDialog.Builder(this@EmailAlertsFragment.context!!)
                        .setTitle("Keyword Email Alerts")
                        .setMessage(R.string.confirmation_text)
                        .setPositiveButton("Login", null)
                        .show()

                    // Returning false still lets the WebView load the login URL behind the dialog.
                    return false
                }

                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        webView.webViewClient = client
    }

    companion object
}
