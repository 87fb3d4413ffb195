/*
 * Subclasses Glide's RequestOptions so that every chained option call returns a
 * GlideRequestOptions, which GlideRequestManager stores as its default options. Each override
 * calls the matching super method and casts its result back. No override adds logic of its own, so
 * the behaviour of each option is Glide's. Every cast requires the super method to return an
 * object whose runtime class is GlideRequestOptions.
 */
package app.ads2;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The class is final, so every GlideRequestOptions has exactly this runtime class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions decode(Class<?> arg0) {
        return (GlideRequestOptions) super.decode(arg0);

    }

    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions lock() {
        // Returns the result of super.lock cast back to this type, so a locked instance keeps the
        // subclass type for later calls.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions clone() {
        // super.clone copies through Object.clone, so the copy keeps this runtime class and the
        // cast succeeds.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy arg0) {
        // The chosen strategy passes straight to Glide; only the return type changes.
        return (GlideRequestOptions) super.diskCacheStrategy(arg0);
    }

    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean arg0) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(arg0);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions override(int arg0, int arg1) {
        // Width and height pass through unchanged as the target size.
        return (GlideRequestOptions) super.override(arg0, arg1);
    }

    @Override
    public GlideRequestOptions priority(Priority arg0) {
        return (GlideRequestOptions) super.priority(arg0);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> arg0, Y arg1) {
        // The type parameter Y ties the option to its value, so a value that does not match the
        // option's type is rejected at compile time.
        return (GlideRequestOptions) super.set(arg0, arg1);
    }

    @Override
    public GlideRequestOptions signature(Key arg0) {
        return (GlideRequestOptions) super.signature(arg0);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean arg0) {
        return (GlideRequestOptions) super.skipMemoryCache(arg0);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> arg0) {
        return (GlideRequestOptions) super.transform(arg0);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> arg0) {
        // GlideRequestManager calls this to copy plain RequestOptions into a new
        // GlideRequestOptions, so everything that was set on the argument is carried over.
        return (GlideRequestOptions) super.apply(arg0);
    }
}
