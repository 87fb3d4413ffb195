package app.ads2;

import android.content.Context;

import e.c.a.g_2;
import e.c.a.j_2;
import e.c.a.p.f;
import e.c.a.p.h_2;
import e.c.a.p.m_2;
import e.c.a.p.o.k_2;
import e.c.a.p.q.c.l_2;

/**
 * Request builder whose overrides keep the GlideRequestBuilder type through chained calls.
 */
public class GlideRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(e.c.a.c arg0,
                               e.c.a.k_2 arg1,
                               Class<TranscodeType> arg2,
                               Context arg3) {
        super(arg0, arg1, arg2, arg3);
    }

    public GlideRequestBuilder<TranscodeType> applyRequestOptions(k_2 arg0) {

        // The cast throws ClassCastException if super.a returns anything other than a
        // GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.a(arg0);
    }

    @Override
    public j_2 a(e.c.a.t.d arg0) {
        super.a(arg0);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * a(e.c.a.t.a) below also lands here, so both overloads apply options the same way.
     */
    @Override
    public j_2 a_5(e.c.a.t.a arg0) {
        return (GlideRequestBuilder) super.a_5(arg0);
    }

    @Override
    public e.c.a.t.a a(e.c.a.t.a arg0) {
        // Delegates to super.a_5, not super.a.
        return (GlideRequestBuilder) super.a_5(arg0);
    }

    @Override
    public e.c.a.t.a a(Class<?> arg0) {
        return (GlideRequestBuilder<?>) super.a(arg0);

    }

    @Override
    public e.c.a.t.a d() {
        return (GlideRequestBuilder<?>) super.d();
    }

    @Override
    public e.c.a.t.a e() {
        return (GlideRequestBuilder<?>) super.e();
    }

    @Override
    public e.c.a.t.a h() {
        return (GlideRequestBuilder<?>) super.h();
    }

    @Override
    public e.c.a.t.a a(k_2 arg0) {
        return (GlideRequestBuilder<?>) super.a(arg0);
    }

    @Override
    public e.c.a.t.a b(boolean arg0) {
        return (GlideRequestBuilder<?>) super.b(arg0);
    }

    @Override
    public e.c.a.t.a a(l_2 downsampleStrategy) {
        return (GlideRequestBuilder<?>) super.a(downsampleStrategy);
    }

    @Override
    public e.c.a.t.a a(int arg0, int arg1) {
        return (GlideRequestBuilder<?>) super.a(arg0, arg1);
    }

    @Override
    public e.c.a.t.a a(g_2 arg0) {
        return (GlideRequestBuilder<?>) super.a(arg0);
    }

    @Override
    public e.c.a.t.a a(h_2 arg0, Object arg1) {
        return (GlideRequestBuilder<?>) super.a(arg0, arg1);
    }

    @Override
    public e.c.a.t.a a(f arg0) {
        return (GlideRequestBuilder<?>) super.a(arg0);
    }

    @Override
    public e.c.a.t.a a(boolean arg0) {
        return (GlideRequestBuilder<?>) super.a(arg0);
    }

    @Override
    public e.c.a.t.a a(m_2 arg0) {
        // Goes through the two-argument overload with true rather than super.a(m_2).
        return (GlideRequestBuilder<?>) a(arg0, true);
    }

    @Override
    public j_2 a(Integer resourceId) {
        // Only the Integer overload defers to super for the model.
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public j_2 a(Object model) {
        // Stores the model on the builder without calling super.
        J = model;
        M = true;
        return this;
    }

    @Override
    public j_2 a(String string) {
        J = string;
        M = true;
        return this;
    }
}
