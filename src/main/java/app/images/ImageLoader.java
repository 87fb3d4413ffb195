/*
 * Keeps one Bitmap, loaded through the app.flyer.ui FlyerImageLoader with the application context
 * and its rgbOptions.
 */
package app.images;

import android.graphics.Bitmap;

import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Dealer;

import app.flyer.ui.FlyerImageLoader;

public abstract class ImageLoader<T extends Dealer.DealerHolder> {
    public Bitmap bitmap;

    /**
     * Each call overwrites bitmap with the latest result from loadBitmap.
     */
    public void load(FlyerImageLoader imageLoader, String imageUrl) {
        bitmap = imageLoader.loadBitmap(imageUrl, RFDApplication.appContext, FlyerImageLoader.rgbOptions);
    }
}
