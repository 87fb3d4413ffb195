package com.fenravan.rfd.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.link.ShareItem
import com.fenravan.rfd.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Shares a deal, flyer, topic, article or forum link through the system chooser.
 */
object CustomShareHelper {

    /**
     * The item's title goes as the subject and its URL as the text; the share is logged with the
     * item's type and key. A null context shares nothing.
     */
    @JvmStatic
    fun share(context: Context?, item: ShareItem, analytics: AnalyticsTracker) {
        context ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, item.title)
            putExtra(Intent.EXTRA_TEXT, item.url)
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))

        analytics.adapter.logEvent("share", Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, item.type)
            putString(FirebaseAnalytics.Param.ITEM_ID, item.key)
        })
    }
}
