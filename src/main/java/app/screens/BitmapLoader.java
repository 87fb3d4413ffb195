/*
 * Downloads an image on a worker thread and waits for that thread, so loadBitmap returns only
 * after the fetch finishes.
 */
package app.screens;

import android.graphics.Bitmap;

import com.fenravan.rfd.global.RFDApplication;

import app.flyer.ui.FlyerImageLoader;

public class BitmapLoader {
    public Bitmap bitmap;

    public final Bitmap loadBitmap(String imageUrl) {
        final FlyerImageLoader imageDownloader = new FlyerImageLoader(null);

        Thread thread = new Thread(() -> bitmap = imageDownloader.loadBitmap(imageUrl, RFDApplication.appContext, FlyerImageLoader.rgbOptions));

        thread.start();

        try {
            // join makes the caller wait, so the call still blocks. If the wait is interrupted,
            // null is returned and the worker may still set bitmap later.
            thread.join();

        } catch (InterruptedException e) {
            return null;
        }

        return bitmap;
    }
}
