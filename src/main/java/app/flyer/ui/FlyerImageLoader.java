package app.flyer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import e.j.d.d.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Image loader that downloads flyer page bitmaps, using a disk cache.
 */
public class FlyerImageLoader implements a {
    public Object tag;

    /**
     * RGB_565 uses 2 bytes per pixel without alpha, ARGB_8888 uses 4. a() always decodes with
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
        if (httpClient == null) {
            File cacheDir = new File(context.getCacheDir(), "flyers");
            Cache diskCache = new Cache(cacheDir, 50 * 1024 * 1024);

            OkHttpClient.Builder builder = new OkHttpClient.Builder(new OkHttpClient());
            builder.cache = diskCache;
            builder.a(20L, TimeUnit.SECONDS);
            builder.b(30L, TimeUnit.SECONDS);
            httpClient = new OkHttpClient(builder);
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.b(url);
        requestBuilder.method("GET", (RequestBody) null);
        // Tags the request with this loader's tag, or removes the tag if there is none
        if (tag == null) {
            // Tags are keyed by Object.class, so a null tag drops any tag already on the builder.
            requestBuilder.tags.remove(Object.class);
        } else {
            if (requestBuilder.tags.isEmpty()) {
                requestBuilder.tags = new LinkedHashMap<>();
            }
            requestBuilder.tags.put(Object.class, Object.class.cast(tag));
        }
        Request request = requestBuilder.a();
        // I/O failures and OutOfMemoryError are handed to e.d.a.a.a and the method returns null
        // instead of throwing.
        try {
            Response response = httpClient.newCall(request).f();
            if (response.d()) {
                InputStream inputStream = response.l.e().s();
                // BitmapFactory.decodeStream returns null when the body cannot be decoded.
                return BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (IOException | OutOfMemoryError error) {
            e.d.a.a.a(error);
        }

        return null;
    }

    @Override
    public Bitmap a(String url, Context context) {
        return loadBitmap(url, context, rgbOptions);
    }
}
