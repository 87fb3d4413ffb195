/*
 * Runnable posted by ConnectionObserver that calls toggleLoadingFooter on the observer's adapter
 * when its Boolean is true; false does nothing and null throws on unboxing.
 */
package app.forum.topic;

public final class DeferredVisibilityRunnable implements Runnable {
    public final ConnectionObserver owner;
    public final Boolean visible;

    @Override // java.lang.Runnable
    public final void run() {
        Boolean bool = this.visible;
        if (bool.booleanValue()) {
            this.owner.viewModel.toggleLoadingFooter();
        }
    }

    public DeferredVisibilityRunnable(ConnectionObserver connectionObserver, Boolean bool) {
        this.owner = connectionObserver;
        this.visible = bool;
    }
}
