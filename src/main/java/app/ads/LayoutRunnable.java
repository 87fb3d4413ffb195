/*
 * Runnable posted by PostLayoutLambda that, when run, sets the offers adapter's ad position to -1
 * through the lambda's fragment.
 */
package app.ads;

public final class LayoutRunnable implements Runnable {
    public final PostLayoutLambda owner;

    public LayoutRunnable(final PostLayoutLambda postLayoutLambda) {
        this.owner = postLayoutLambda;
    }

    @Override
    public final void run() {
        this.owner.fragment.getOffersAdapter().setAdPosition(-1);
    }
}
