/*
 * Bridges a Play services Task completion to a Kotlin coroutine Continuation, resuming it with
 * Unit once the Task finishes.
 */
package app.splash;

import com.fenravan.rfd.splash.SplashActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SplashResultListener<TResult> implements OnCompleteListener<Boolean> {

    public final Continuation callback;

    public SplashResultListener(long time, Continuation callback, SplashActivity activity) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        // Resumes the same way whether the Task succeeded, failed or was cancelled; its Boolean
        // result is not read here.
        callback.resumeWith(Unit.INSTANCE);
    }
}
