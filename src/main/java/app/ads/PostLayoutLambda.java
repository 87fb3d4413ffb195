package app.ads;

import android.view.ViewGroup;

import o.m_2;

public final class PostLayoutLambda extends o.t.c.i_2 implements o.t.b.a {
    public final OffersFragment fragment;

    public PostLayoutLambda(final OffersFragment offersFragment) {
        super(0);
        this.fragment = offersFragment;
    }

    @Override
    public Object invoke() {
        final ViewGroup recyclerView = this.fragment.recyclerView;
        // Posting defers the reset to the view's message queue, so it runs after the current pass
        // on the UI thread.
        recyclerView.post(new LayoutRunnable(this));
        return m_2.a;
    }
}
