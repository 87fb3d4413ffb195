package app.flyer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.crashlytics.android.Crashlytics;
import com.qozix.tileview.graphics.BitmapDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Image loader that downloads flyer page bitmaps, using a disk cache.
 */
public class FlyerImageLoader implements BitmapDecoder {
    public Object tag;

    /**
     * RGB_565 uses 2 bytes per pixel without alpha, ARGB_8888 uses 4. decode() always decodes with
     * RGB_565.
     */
    public static final BitmapFactory.Options rgbOptions;
    public static final BitmapFactory.Options argbOptions;

    public static OkHttpClient httpClient;

    static {
        rgbOptions = new BitmapFactory.Options();
        rgbOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        argbOptions = new BitmapFactory.Options();
        argbOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    public FlyerImageLoader(Object tag) {
        this.tag = tag;
    }

    public final Bitmap loadBitmap(String url, Context context, BitmapFactory.Options options) {
        // A null url or context returns null before any request is made.
        if (url == null || context == null) return null;
        // The client is built on first use and shared by all loaders. Its disk cache is 50 * 1024
        // * 1024 = 52,428,800 bytes under the app cache dir's "flyers" folder.
        synchronized (FlyerImageLoader.class) {
        if (httpClient == null) {
            File cacheDir = new File(context.getCacheDir(), "flyers");
            Cache diskCache = new Cache(cacheDir, 50 * 1024 * 1024);

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.cache(diskCache);
            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", (RequestBody) null);
        // Tags the request with this loader's tag, or removes the tag if there is none
        // Tags are keyed by Object.class, so a null tag drops any tag already on the builder.
        requestBuilder.tag(tag);
        Request request = requestBuilder.build();
        // I/O failures and OutOfMemoryError are handed to Crashlytics and the method returns null
        // instead of throwing.
        try (Response response = httpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                InputStream inputStream = response.body().byteStream();
                // BitmapFactory.decodeStream returns null when the body cannot be decoded.
                return BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (IOException | OutOfMemoryError error) {
            Crashlytics.logException(error);
        }

        return null;
    }

    @Override
    public Bitmap decode(String url, Context context) {
        return loadBitmap(url, context, rgbOptions);
    }
}
