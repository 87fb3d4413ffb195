/*
 * Kotlin zero-argument lambda that, when invoked, posts a LayoutRunnable to the fragment's
 * recyclerView, so the ad position reset runs later on that view's message queue rather than
 * inside invoke.
 */
package app.ads;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PostLayoutLambda extends Lambda<Unit> implements Function0<Unit> {
    public final OffersFragment fragment;

    public PostLayoutLambda(final OffersFragment offersFragment) {
        super(0);
        this.fragment = offersFragment;
    }

    @Override
    public Unit invoke() {
        final ViewGroup recyclerView = this.fragment.recyclerView;
        // The runnable reaches the fragment through this lambda's fragment field.
        recyclerView.post(new LayoutRunnable(this));
        return Unit.INSTANCE;
    }
}
