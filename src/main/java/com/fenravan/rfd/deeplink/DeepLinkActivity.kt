package com.fenravan.rfd.deeplink

import android.net.Uri
import app.deeplink.UrlMapper
import app.deeplink2.UriRouter
import com.fenravan.rfd.splash.SplashActivity

class DeepLinkActivity : SplashActivity() {

    override fun navigateToTarget() {
        var data = intent.data ?: Uri.parse("rfd://home")
        val campaign = intent.getStringExtra("campaign") ?: ""
        val target = intent.getStringExtra("target")?: ""
        val source = intent.getStringExtra("source")?: "web"

        val scheme = data.scheme?: ""

        var intentLauncher = UriRouter().parseUri(data)

        if (intentLauncher == null && "rfd" != scheme) {
            // if the path is not an rfd scheme then map the url link
            data = (UrlMapper().mapUrl(data)?: Uri.parse("rfd://home")).buildUpon().build()
            intentLauncher = UriRouter().parseUri(data)
        }

        if (campaign.isNotEmpty()) {
            analytics.trackNotification("rfd_notification_opened", campaign, target)
        }
        // Logs the final data, so a mapped web link is reported in its mapped form.
        analytics.trackDeepLink(this, source, data)

        // launch target activity
        intentLauncher?.apply {
            clearTask = true
            launch(this@DeepLinkActivity)
        }

        finish()
    }
}
