// Stand-in for Google Mobile Ads' MobileAds, which can't be had here: the ads SDK is not linked
// into this build and no ad may be requested. initialize() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
