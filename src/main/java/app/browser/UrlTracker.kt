/*
 * Turns WebView URL changes into analytics events. Links on the discussions host whose first path
 * segment ends in a dash and a number are logged as select_content, as forum when an "f" precedes
 * the number and as topic otherwise, with item id and page. Every other URL is logged as a plain
 * web-view selection, cut to 100 characters.
 */
package app.browser

import android.net.Uri
import android.os.Bundle
import app.analytics.AnalyticsTarget
import app.analytics.AnalyticsTracker
import kotlin.math.max

class UrlTracker(
    private val analytics: AnalyticsTarget
) : BrowserWebViewClient.UrlListener {

    /**
     * Example: "cheap-tvs-f12" gives groups "f" and "12"; "cheap-tvs-2456" gives "" and "2456".
     */
    private val urlPattern = "^[\\w\\-]+-(f?)(\\d+)$".toRegex(RegexOption.IGNORE_CASE)

    override fun onUrlChanged(url: String?) {
        // Null or blank URLs log nothing.
        val trimmedUrl = url?.trim()?.takeIf { it.isNotEmpty() } ?: return
        // always keep URL truncated

        val truncatedUrl = if (trimmedUrl.length <= 100) trimmedUrl else trimmedUrl.substring(0, 100)
        // Parsing uses the full trimmed URL; only the logged value is truncated.
        val uri = try {
            Uri.parse(trimmedUrl)
        } catch (e: Exception) {
            null
        }

        if (uri == null || uri.host != "discussions.shopperhub.example" || uri.pathSegments.isEmpty()) {
            (analytics as AnalyticsTracker).trackWebViewSelect(truncatedUrl)
            return
        }

        val matcher = urlPattern.find(uri.pathSegments[0])

        if (matcher == null) {
            (analytics as AnalyticsTracker).trackWebViewSelect(truncatedUrl)
            return
        }

        // A digit run too large for Int falls back to item id 1.
        val itemId = matcher.groupValues[2].toIntOrNull() ?: 1
        // Page comes from the second segment; a non-numeric one gives 1 and zero or negatives are
        // clamped to 1, so ".../x-f5/3" gives page 3.
        val page = if (uri.pathSegments.size > 1) max(uri.pathSegments[1].toIntOrNull() ?: 1, 1) else 1

        if (matcher.groupValues[1].isNotEmpty()) {
            (analytics as AnalyticsTracker).adapter.logEvent("select_content", Bundle().apply {
                putString("content_type", "forum")
                putString("item_id", itemId.toString())
                putString("page", page.toString())
                putString("url", truncatedUrl)
            })
        } else {
            (analytics as AnalyticsTracker).adapter.logEvent("select_content", Bundle().apply {
                putString("content_type", "topic")
                putString("item_id", itemId.toString())
                putString("page", page.toString())
                putString("url", truncatedUrl)
            })
        }
    }
}
