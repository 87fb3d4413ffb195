// Stand-in for Google Mobile Ads' AdSize, which can't be had here (the ads SDK is not linked into
// this build). A width and height in dp. The app's obfuscated `e.g.b.b.a.e_2.k` is one of the
// constants (BANNER or MEDIUM_RECTANGLE; the ad unit is a banner).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner as wide as asked (dp). Its height is a tenth of the current screen height,
     * kept between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int height = Math.max(50, Math.min(90, screenHeightDp / 10));
        return new AdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
