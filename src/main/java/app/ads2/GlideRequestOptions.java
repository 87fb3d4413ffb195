package app.ads2;

import e.c.a.g_2;
import e.c.a.p.f;
import e.c.a.p.h_2;
import e.c.a.p.m_2;
import e.c.a.p.o.k_2;
import e.c.a.p.q.c.l_2;

/**
 * Options subclass whose overrides return this type, so chained calls keep GlideRequestOptions.
 */
public final class GlideRequestOptions extends e.c.a.t.e_2 implements Cloneable {
    @Override
    public e.c.a.t.a a(Class<?> arg0) {
        // Each cast assumes super returns this same instance or another GlideRequestOptions;
        // anything else throws ClassCastException.
        return (GlideRequestOptions) super.a(arg0);

    }

    @Override
    public e.c.a.t.a b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public e.c.a.t.a c() {
        // Sets the base options' flag directly instead of calling super.
        x = true;
        return this;
    }

    @Override
    public e.c.a.t.a clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public e.c.a.t.a d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public e.c.a.t.a e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public e.c.a.t.a h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public e.c.a.t.a a(k_2 arg0) {
        return (GlideRequestOptions) super.a(arg0);
    }

    @Override
    public e.c.a.t.a b(boolean arg0) {
        return (GlideRequestOptions) super.b(arg0);
    }

    @Override
    public e.c.a.t.a a(l_2 downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    public e.c.a.t.a a(int arg0, int arg1) {
        return (GlideRequestOptions) super.a(arg0, arg1);
    }

    @Override
    public e.c.a.t.a a(g_2 arg0) {
        return (GlideRequestOptions) super.a(arg0);
    }

    @Override
    public e.c.a.t.a a(h_2 arg0, Object arg1) {
        return (GlideRequestOptions) super.a(arg0, arg1);
    }

    @Override
    public e.c.a.t.a a(f arg0) {
        return (GlideRequestOptions) super.a(arg0);
    }

    @Override
    public e.c.a.t.a a(boolean arg0) {
        return (GlideRequestOptions) super.a(arg0);
    }

    @Override
    public e.c.a.t.a a(m_2 arg0) {
        // Goes through the two-argument overload with true rather than super.a(m_2).
        return (GlideRequestOptions) a(arg0, true);
    }

    @Override
    public GlideRequestOptions a(e.c.a.t.a<?> arg0) {
        return (GlideRequestOptions) super.a(arg0);
    }
}
