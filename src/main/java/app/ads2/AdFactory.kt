/*
 * Builds banner ad views whose ad requests carry the user's saved city as a location and a content
 * URL. createBannerView first gets a request from buildRequest, then sets up a banner-sized view,
 * attaches a listener holding that request, and starts the load. A failed load is reported only
 * through the optional callback. buildRequest reads AppPrefs.loadCity, which falls back to a
 * default city instead of returning null, so every request it builds carries a location.
 */
package app.ads2

import android.content.Context
import android.location.Location
import app.prefs.AppPrefs
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.fenravan.rfd.R

class AdFactory {

    companion object {

        fun buildRequest(context: Context, contentUrl: String): PublisherAdRequest {
            // An empty contentUrl is replaced by a fixed fallback URL, so every request gets a
            // non-empty content URL.
            val contentUrl = if (contentUrl.length > 0) contentUrl else "https://www.shop.example"
            val adBuilder = PublisherAdRequest.Builder()
            AppPrefs.loadCity(context).apply {
                // The Location has an empty provider name and only holds the saved coordinates;
                // inside apply, latitude and longitude refer to the City's properties.
                val location = Location("")
                location.latitude = latitude
                location.longitude = longitude
                adBuilder.setLocation(location)
            }
            return adBuilder.setContentUrl(contentUrl).build()
        }

        fun createBannerView(
                context: Context,
                contentUrl: String = "",
                onLoadFailed: (() -> Unit)? = null): PublisherAdView {
            val adRequest = buildRequest(context, contentUrl)
            // The size and ad unit id are set on the view before loadAd is called at the end of
            // the block.
            return PublisherAdView(context).apply {
                setAdSizes(AdSize.BANNER)
                adUnitId = context.getString(R.string.banner_ad_unit_id_deal)
                adListener = CallbackAdListener(context, onLoadFailed, adRequest)
                loadAd(adRequest)
            }
        }

        private class CallbackAdListener(
                private val context: Context,
                private val callback: (() -> Unit)?,
                private val request: PublisherAdRequest
        ) : AdListener() {
            /**
             * Only load failures are forwarded, without the error code; when no callback was
             * given, a failure is not reported.
             */
            override fun onAdFailedToLoad(errorCode: Int) {
                callback?.invoke()
            }
        }
    }
}
