/*
 * Turns an incoming Uri into an IntentLauncher for one screen, or null when the link is not
 * handled. Web links on the forums hosts are matched by regex into topic, hot deals or forum
 * routes. Links in the "rfd" scheme switch on the authority and read `key:value` path parts
 * through parseValue, parseId and parseCategoryId. Most rfd branches catch NumberFormatException
 * from those helpers and fall back to a listing route for that host.
 */
package app.deeplink2

import android.net.Uri
import com.fenravan.rfd.R
import com.fenravan.rfd.global.RFDApplication
import com.fenravan.rfdapilib.forums.model.Filter
import java.util.regex.Pattern
import kotlin.math.max

class UriRouter {

    /**
     * Create a single routing mechanism to send the Uri data to the appropriate activity.
     *
     * @param uri to serve up some data.
     * @return launcher for the matching screen, or null if the uri isn't handled
     */
    fun parseUri(uri: Uri): IntentLauncher? {
        // Scheme checks are exact string comparisons, so a null scheme or any other scheme returns
        // null.
        val scheme = uri.scheme
        when {
            "http" == scheme || "https" == scheme -> {
                // The configured forums endpoint gives a second accepted host, and its path is the
                // prefix stripped from the link path; it is read from resources on every call.
                val forumsWeb = Uri.parse(RFDApplication.getContext().getString(R.string.forums_web_endpoint))
                return when (uri.host) {

                    // Deep Links
                    "forums.bargainboard.example", forumsWeb.host -> {
                        // A missing path becomes "/", which matches neither pattern and falls
                        // through to ForumsRoute(). The forums site's own path prefix is dropped.
                        val path: String = uri.path?.removePrefix(forumsWeb.path ?: "") ?: "/"
                        // The greedy `.*` makes the captured digits those after the last hyphen
                        // that is directly followed by digits, so "/some-deal-2345/" gives topic
                        // 2345. "/hot-deals-f9/" does not match, because each hyphen there is
                        // followed by a letter, so it reaches the forum pattern.
                        val topicRegex = Pattern.compile("^/.*-(\\d+)/?.*")
                        val topicMatcher = topicRegex.matcher(path)
                        if (topicMatcher.matches()) {
                            val topicIdPathSegment = topicMatcher.group(1)
                            val topicId = if (topicIdPathSegment != null) {
                                Integer.parseInt(topicIdPathSegment)
                            } else {
                                0
                            }
                            // The stripped path goes in as the url; TopicRoute parses it again
                            // and, in web mode, uses its path as web_path.
                            TopicRoute(
                                null,
                                topicId,
                                path
                            )
                        } else {
                            val forumRegex = Pattern.compile("^/.*-f(\\d+)/?.*")
                            val forumMatcher = forumRegex.matcher(path)
                            if (forumMatcher.matches()) {
                                val forumIdPathSegment = forumMatcher.group(1)
                                val forumId = forumIdPathSegment?.toInt() ?: 0
                                // check if forumId is hot deals
                                when (forumId) {
                                    // Forum 9 goes to the hot deals section with no filter. Every
                                    // other matched id, such as 12 from "/some-forum-f12", becomes
                                    // the ForumsRoute category.
                                    9 -> HotDealsRoute()
                                    else -> ForumsRoute(forumId)
                                }
                            } else {
                                ForumsRoute()
                            }
                        }
                    }

                    "www.bargainboard.example" -> null
                    else -> null
                }
            }
            "rfd" == scheme -> {
                val host = uri.authority
                val path = uri.path ?: ""

                when (host) {
                    "deals" -> {
                        // Prefixes are checked in order and only the first match applies. A parse
                        // failure such as "/id:abc" or "/id:" falls back to CategoryIntent(0), as
                        // does an unknown path.
                        try {
                            return when {
                                path.startsWith("/standalone") -> DealsIntent()
                                path.startsWith("/slug:") -> {
                                    // Everything after the first colon is the slug, so "/slug:a:b"
                                    // gives "a:b", and "/slug:" gives an empty slug, which
                                    // DealRoute then treats as absent.
                                    val dealSlug = parseValue(path)
                                    DealRoute(dealSlug = dealSlug)
                                }
                                path.startsWith("/id:") -> {
                                    val dealId = parseId(path)
                                    DealRoute(dealId = dealId)
                                }
                                path.startsWith("/category:") -> {
                                    val categoryId = parseCategoryId(path)
                                    CategoryIntent(categoryId)
                                }
                                else -> {
                                    CategoryIntent(0)
                                }
                            }
                        } catch (nfe: NumberFormatException) {
                            return CategoryIntent(0)
                        }
                    }
                    "flyers" -> {
                        try {
                            return when {
                                path.startsWith("/standalone") -> FlyersIntent()
                                path.startsWith("/category:") -> {
                                    val categoryId = parseCategoryId(path)
                                    FlyersCategoryIntent(categoryId)
                                }
                                path.startsWith("/id:") -> {
                                    val flyerId = parseId(path)
                                    FlyerIntent(flyerId)
                                }
                                else -> FlyersCategoryIntent(0)
                            }
                        } catch (nfe: NumberFormatException) {
                            return FlyersCategoryIntent(0)
                        }
                    }
                    "forums" -> {
                        try {
                            val forumId = if (path.startsWith("/id:")) {
                                // Negative ids are clamped, so "/id:-3" gives category 0; paths
                                // without "/id:" also use 0.
                                max(parseId(path), 0)
                            } else {
                                0
                            }
                            return ForumsRoute(forumId)
                        } catch (nfe: NumberFormatException) {
                            return ForumsRoute()
                        }
                    }
                    "hotdeals" -> {
                        try {
                            // This prefix has no colon, so "/identity" also matches. For "/id"
                            // alone, parseId parses the whole "/id" and throws, and the catch
                            // falls through to the list.
                            if (path.startsWith("/id")) {
                                val topicId = parseId(path)
                                return TopicRoute(null, topicId, null)
                            } else if (path.startsWith("/alerts")) {
                                return HotDealsAlertsIntent()
                            }
                        } catch (nfe: NumberFormatException) {
                            // falls back to the hot deals list filtered by the query
                        }
                        // Reached when no path check returned. A filter is built only if sort or a
                        // numeric category is present, with the other defaulted, so "?sort=new"
                        // gives Filter("new", 0); with neither, the filter is null.
                        val sortField = uri.getQueryParameter("sort")
                        // A non-numeric or empty category is treated as absent.
                        val categoryedId = uri.getQueryParameter("category")?.toIntOrNull()
                        var filter: Filter? = null
                        if (sortField != null || categoryedId != null) {
                            filter = Filter(sortField ?: "", categoryedId ?: 0)
                        }
                        return HotDealsRoute(filter)
                    }
                    "news" -> {
                        try {
                            val pathSegments = uri.pathSegments
                            if (pathSegments.size == 0) {
                                return NewsIntent()
                            } else if (pathSegments.size == 1) {
                                return NewsIntent()
                            }

                            val articleType = parseValue(pathSegments[0])

                            return when {
                                // Only the start is checked, so "idx" also matches, then fails
                                // parseId, and the catch turns that into NewsIntent().
                                pathSegments[1].startsWith("id") -> {
                                    val articleId = parseId(pathSegments[1])
                                    ArticleRoute(articleId = articleId, articleType = articleType)
                                }
                                pathSegments[1].startsWith("slug") -> {
                                    val articleSlug = parseValue(pathSegments[1])
                                    ArticleRoute(articleSlug = articleSlug, articleType = articleType)
                                }
                                else -> NewsIntent()
                            }
                        } catch (nfe: NumberFormatException) {
                            return NewsIntent()
                        }
                    }
                    "settings" -> {
                        // Only the exact path "/notifications" opens notification settings; a
                        // trailing slash or any other path opens general settings.
                        return if (path == "/notifications") {
                            NotificationSettingsIntent()
                        } else {
                            SettingsIntent()
                        }
                    }
                    "favourites" -> {
                        return FlyersCategoryIntent(0)
                    }
                    "stores" -> {
                        try {
                            // Only lowercase letters, digits and hyphens are accepted after the
                            // key, so "/slug:Foo" or a trailing slash opens StoresIntent(). Group
                            // 2 holds just the value, which has no colon and so is taken whole by
                            // parseId and parseValue.
                            val regexPattern = "^/(id|slug):([a-z0-9-]+)$"
                            val matcher = Pattern.compile(regexPattern).matcher(path)
                            if (matcher.matches()) {
                                val storePathSegment = matcher.group(2) ?: ""
                                val key = matcher.group(1)
                                return if (key?.contains("id") == true) {
                                    // "/id:12" gives dealer 12; "/id:abc" matches the pattern but
                                    // fails parseInt, and the catch returns StoresIntent().
                                    val storeId = parseId(storePathSegment)
                                    StoreRoute(dealerId = storeId)
                                } else {
                                    val storeSlug = parseValue(storePathSegment)
                                    StoreRoute(dealerSlug = storeSlug)
                                }
                            } else {
                                return StoresIntent()
                            }
                        } catch (nfe: NumberFormatException) {
                            return StoresIntent()
                        }
                    }
                    // RFD scheme path routes, we just route them as MAIN view path
                    else -> {
                        try {
                            if (path.startsWith("/tab")) {
                                val tabPosition = parseId(path)
                                return MainRoute(tabPosition)
                            }
                        } catch (nfe: java.lang.NumberFormatException) {
                            // falls back to the default tab
                        }
                    }
                }

                // Only the unmatched-host branch gets here, when its path is not a readable tab,
                // so the main screen opens on tab 0.
                return MainRoute()
            }
            else -> return null
        }
    }

    /**
     * Returns the portion after the first `:`.
     */
    fun parseValue(string: String): String {
        // With no colon, indexOf returns -1, so the start is 0 and the whole string comes back:
        // "abc" gives "abc", and "/slug:x" gives "x".
        val colonPosition = string.indexOf(":") + 1
        return string.substring(colonPosition)
    }

    fun parseId(string: String): Int {
        val colonPosition = string.indexOf(":") + 1
        val id = string.substring(colonPosition)
        // Integer.parseInt accepts an optional sign and throws NumberFormatException for empty,
        // non-digit or out-of-range text; every caller here catches it to pick a fallback route.
        return Integer.parseInt(id)
    }

    /**
     * Like [parseId], but maps the "holiday" category to -1.
     */
    fun parseCategoryId(string: String): Int {
        val colonPosition = string.indexOf(":") + 1
        val categoryIdStr = string.substring(colonPosition)
        // Only the exact lowercase "holiday" maps to -1, as in "/category:holiday"; any other
        // value goes through parseInt and can throw just as parseId does.
        return if ("holiday" == categoryIdStr) -1 else Integer.parseInt(categoryIdStr)
    }
}
