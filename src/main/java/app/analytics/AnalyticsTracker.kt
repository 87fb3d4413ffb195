/*
 * Turns user actions into analytics events: each method packs its arguments into a Bundle of
 * string parameters and passes it, with an event name, to the AnalyticsSink adapter, which is the
 * tracker's only output. Most methods use the standard SELECT_CONTENT event and tell sections
 * apart by CONTENT_TYPE, while topic menu, alert, deep link, promo and home block clicks use their
 * own event names. Screen views take a different path: fragment methods resolve their activity and
 * all of them end in adapter.setScreen. Apart from the adapter, no state is kept, so calls can
 * come in any order.
 */
package app.analytics

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.home.Promo
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenravan.rfdapilib.forums.model.Filter
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import com.fenravan.rfdapilib.rfd.model.Dealer
import java.util.Locale

/**
 * The adapter is a JVM field so Java callers can read it directly; it receives every event and
 * screen built here.
 */
class AnalyticsTracker(@JvmField val adapter: AnalyticsSink) : AnalyticsTarget {

    fun trackHomeTab(title: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "home_tab")
            putString(FirebaseAnalytics.Param.ITEM_ID, title)
        }

        adapter.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }



    /**
     * Sent as the "deals_tab" content type; like every ITEM_ID here, the numeric id is turned into
     * a string before it goes into the bundle.
     */
    fun logCategory(itemId: Int) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "deals_tab")
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId.toString())
        }

        adapter.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun trackFlyersTab(itemId: Int) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "flyers_tab")
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId.toString())
        }

        adapter.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun trackWebViewSelect(url: String) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "webview")
            // The page address goes under the custom "url" key, and no ITEM_ID is set for web view
            // selections.
            putString("url", url)
        }

        adapter.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * A null itemId or contentType still adds the key with a null value, and extra adds dealer_id
     * only when it is a Dealer.DealerHolder; any other extra is ignored.
     */
    fun trackSelectContent(itemId: Int?, contentType: String?, extra: Any?) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId?.toString())
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)

            (extra as? Dealer.DealerHolder)?.let {
                putString("dealer_id", it.dealerId.toString())
            }
        }

        adapter.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun trackTopicEvent(topic: Topic, item: TopicMenuItem) {
        val bundle = Bundle().apply {
            putString("forum_id", topic.forumId.toString())
            putString("topic_id", topic.topicId.toString())
            putString("item", item.value)
        }

        adapter.logEvent("Topic_Menu_Click", bundle)
    }

    fun trackAlertHeart(dealerId: Int, screen: Screen) {
        val bundle = Bundle().apply {
            putString("dealer_id", dealerId.toString())
            putString("page_type", screen.value)
        }

        adapter.logEvent("alert_heart_clicked", bundle)
    }

    /**
     * The screen is always recorded, but a SEARCH event is logged only when search is non-null.
     */
    fun trackSearchScreen(activity: AppCompatActivity, search: String?) {
        trackActivityScreen(activity, "Search")

        search?.let {
            val bundle = Bundle().apply {
                // The term is lowercased with the device's default locale, so "TV" and "tv" are
                // logged as the same term.
                putString(FirebaseAnalytics.Param.SEARCH_TERM, it.lowercase(Locale.getDefault()))
            }

            adapter.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
        }
    }

    fun trackDeepLink(activity: AppCompatActivity, source: String, uri: Uri) {
        trackActivityScreen(activity, "DeepLink")

        val bundle = Bundle().apply {
            putString("source", source)
            putString("content", uri.toString())
        }

        adapter.logEvent("DeepLink", bundle)
    }

    /**
     * The caller chooses the event name, "source" is fixed to "notification", and the caller's own
     * source value is stored under "content".
     */
    fun trackNotification(event: String?, campaign: String?, source: String?) {
        val bundle = Bundle().apply {
            putString("campaign", campaign)
            putString("source", "notification")
            putString("content", source)
        }

        adapter.logEvent(event, bundle)
    }

    fun trackNotificationsDialog(fragment: Fragment) {
        trackFragmentScreen(fragment, "Notifications Dialog")
    }

    fun trackNotificationsDisabledInfo(fragment: Fragment) {
        trackFragmentScreen(fragment, "Notifications Disabled Info")
    }

    /**
     * Records the Hot Deals screen and then a SELECT_CONTENT event carrying the filter's sort
     * field and category.
     */
    fun trackHotDeals(fragment: Fragment, filter: Filter?) {
        trackFragmentScreen(fragment, "Hot Deals")

        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "hot_deals")
            putString("sort_field", filter?.sortField)
            putString("category_id", filter?.categoryId.toString())
        }

        adapter.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun trackPromo(event: String, promo: Promo) {
        val bundle = Bundle().apply {
            putString("campaign", promo.campaign)
        }

        adapter.logEvent(event, bundle)
    }

    /**
     * Track clicks within specific ContentBlock items.
     */
    fun trackHomeItemClick(block: ContentBlock, itemId: Int) {
        val bundle = Bundle().apply {
            // The block's content type is lowercased so it matches the lowercase content types
            // used elsewhere; the block id is stored as text.
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, block.contentType.lowercase(Locale.getDefault()))
            putString("block_id", "${block.blockId}")
            putString(FirebaseAnalytics.Param.ITEM_ID, itemId.toString())
            putString("campaign", block.campaign)
        }

        adapter.logEvent("Home_Item_Click", bundle)
    }

    fun trackFragmentScreen(fragment: Fragment, screenName: String) {
        // The fragment must be attached to an AppCompatActivity, because this cast throws when the
        // activity is null or of another type.
        val activity = fragment.activity as AppCompatActivity
        trackActivityScreen(activity, screenName)
    }

    /**
     * Every screen-tracking path in this class ends here.
     */
    fun trackActivityScreen(activity: AppCompatActivity, screenName: String) {
        adapter.setScreen(activity, screenName)
    }

}
