package app.forum.topic;

import o.t.c.h_2;

public final class DeferredVisibilityRunnable implements Runnable {
    public final ConnectionObserver owner;
    public final Boolean visible;

    @Override // java.lang.Runnable
    public final void run() {
        Boolean bool = this.visible;
        h_2.a(bool, "it");
        // Only true values act, and false leaves the footer untouched. A null value fails at
        // unboxing.
        if (bool.booleanValue()) {
            this.owner.viewModel.toggleLoadingFooter();
        }
    }

    public DeferredVisibilityRunnable(ConnectionObserver connectionObserver, Boolean bool) {
        this.owner = connectionObserver;
        this.visible = bool;
    }
}
