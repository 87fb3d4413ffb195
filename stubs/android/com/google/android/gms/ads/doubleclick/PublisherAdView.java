// Stand-in for Google Ad Manager's PublisherAdView, which can't be had here: the ads SDK is not
// linked into this build and no ad may be requested. It is an empty FrameLayout that shows and
// loads nothing: loadAd() posts onAdFailedToLoad(ERROR_CODE_NO_FILL) to the main looper, so the
// app hides its ad slot the way it does when no ad is served.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    /** The error code for "no ad to show". */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public AdSize[] getAdSizes() {
        return adSizes.clone();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** Never loads: the listener set at call time is told (on the main looper) that no ad was found. */
    public void loadAd(PublisherAdRequest request) {
        final AdListener listener = adListener;
        if (listener == null || destroyed) {
            return;
        }
        mainHandler.post(() -> {
            if (!destroyed) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
