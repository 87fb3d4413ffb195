package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import e.c.a.j_2;
import e.c.a.k_2;
import e.c.a.q.h_2;
import e.c.a.q.m_2;

/**
 * Request manager that hands out GlideRequestBuilder and GlideRequestOptions instances.
 */
public class GlideRequestManager extends k_2 {

    public GlideRequestManager(e.c.a.c glide,
                               h_2 lifecycle,
                               m_2 treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void a(e.c.a.t.e_2 defaultOptions) {
        // Options of another type are copied into a new GlideRequestOptions, so the stored
        // defaults always have this type.
        super.a(
                defaultOptions instanceof GlideRequestOptions
                        ? defaultOptions
                        : new GlideRequestOptions().a(defaultOptions));
    }

    @Override
    public j_2 a(Class resourceClass) {
        // Every builder shares this manager, e_4 and the context f.
        return new GlideRequestBuilder<>(e_4, this, resourceClass, f);
    }

    @Override
    public j_2 b() {
        return (GlideRequestBuilder) a(Bitmap.class).a_5(k_2.p);
    }

    @Override
    public j_2 c() {
        return (GlideRequestBuilder) super.c();
    }

    /**
     * The string becomes the model through GlideRequestBuilder.a(String).
     */
    public GlideRequestBuilder<Drawable> loadFromString(String string) {
        return (GlideRequestBuilder<Drawable>) c().a(string);
    }

}
