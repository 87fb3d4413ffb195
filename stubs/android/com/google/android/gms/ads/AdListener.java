// Stand-in for Google Mobile Ads' AdListener, which can't be had here (the ads SDK is not linked
// into this build). The app overrides these callbacks; the stand-in PublisherAdView only ever calls
// onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
