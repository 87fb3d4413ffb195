/*
 * Click handler for the retry action on NoConnectionObserver's snackbar; a click reaches through
 * that observer's fragment to invoke the list view model's retryAction.
 */
package app.forum.topic;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final NoConnectionObserver owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.fragment.getListViewModel().retryAction.invoke();
    }

    public RetryClickListener(NoConnectionObserver noConnectionObserver) {
        this.owner = noConnectionObserver;
    }
}
