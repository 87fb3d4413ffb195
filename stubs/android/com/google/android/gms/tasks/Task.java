// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task), which can't be had
// here: the Play services libraries are not served to this build. Every Task made by the stand-ins
// is already complete (successfully with a result, or failed with an exception), so listeners are
// called at once, or handed to the given Executor.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public final class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result of a successful task; a failed task throws its exception wrapped. */
    public TResult getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** Calls the listener at once, on the calling thread (the activity is not watched). */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    /** Runs the listener on the executor (e.g. TaskExecutors.MAIN_THREAD posts it to the main looper). */
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
