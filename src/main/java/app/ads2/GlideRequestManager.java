/*
 * Subclasses Glide's RequestManager so that the builders it creates, and the default options it
 * stores, are this package's subclasses. as() creates a GlideRequestBuilder directly. asBitmap,
 * asDrawable and load(String) cast the results of the base methods, so they depend on those
 * methods building their requests through the overridden as(). setRequestOptions wraps any plain
 * RequestOptions in a GlideRequestOptions before storing it.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide,
                               Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions defaultOptions) {
        // A GlideRequestOptions is passed through unchanged; any other RequestOptions is copied
        // into a new GlideRequestOptions with apply, so the stored default is of this subclass in
        // both cases.
        super.setRequestOptions(
                defaultOptions instanceof GlideRequestOptions
                        ? defaultOptions
                        : new GlideRequestOptions().apply(defaultOptions));
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder shares this manager, glide and the context.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if super.asBitmap builds its builder through the overridden as()
        // above.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * The string becomes the model through GlideRequestBuilder.load(String).
     */
    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

}
