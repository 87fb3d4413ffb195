/*
 * Subclasses Glide's RequestBuilder so that every chained option call returns a
 * GlideRequestBuilder instead of the base type, which lets callers keep chaining without casts.
 * Each override calls the matching super method and casts its result back, except listener, which
 * ignores the super result and returns this. Builders of this type are created by
 * GlideRequestManager.as, which passes in its own Glide instance, manager and context.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type the finished request hands back, such as Bitmap or Drawable,
 * and it fixes the type carried through every chained call.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(Glide arg0,
                               RequestManager arg1,
                               Class<TranscodeType> arg2,
                               Context arg3) {
        // All four arguments go straight to Glide's RequestBuilder; nothing is checked or stored
        // here.
        super(arg0, arg1, arg2, arg3);
    }

    /**
     * Behaves the same as the diskCacheStrategy override below, under a different name.
     */
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(DiskCacheStrategy arg0) {

        // The cast throws ClassCastException if super.diskCacheStrategy returns anything other
        // than a GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(arg0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> arg0) {
        // The value returned by super.listener is dropped, and this builder is returned in its
        // place.
        super.listener(arg0);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // super.clone builds the copy through Object.clone, so the copy has this runtime class and
        // the cast succeeds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> arg0) {
        // Like the other option overrides, the cast requires super to return an object whose
        // runtime class is GlideRequestBuilder; otherwise it throws ClassCastException.
        return (GlideRequestBuilder<TranscodeType>) super.apply(arg0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> arg0) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(arg0);

    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy arg0) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(arg0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean arg0) {
        return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(arg0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int arg0, int arg1) {
        // The two ints pass through unchanged as the target width and height.
        return (GlideRequestBuilder<TranscodeType>) super.override(arg0, arg1);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority arg0) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(arg0);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> arg0, Y arg1) {
        return (GlideRequestBuilder<TranscodeType>) super.set(arg0, arg1);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key arg0) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(arg0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean arg0) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(arg0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> arg0) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(arg0);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        // The Integer overload keeps an Integer argument off the Object overload below, and it
        // still returns this subclass type.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        // A String model resolves to this overload before load(Object), and either way the result
        // is cast back to this subclass.
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }
}
