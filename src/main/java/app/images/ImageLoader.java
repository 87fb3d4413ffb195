package app.images;

import android.graphics.Bitmap;

import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.rfd.model.Dealer;

import app.media.ImageDownloader;

public abstract class ImageLoader<T extends Dealer.DealerHolder> {
    public Bitmap bitmap;

    /**
     * Overwrites the bitmap field with each call's result, replacing any earlier one.
     */
    public void load(ImageDownloader imageLoader, String imageUrl) {
        bitmap = imageLoader.loadBitmap(imageUrl, RFDApplication.appContext, ImageDownloader.rgbOptions);
    }
}
