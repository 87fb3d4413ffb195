package app.splash;

import com.fenravan.rfd.splash.SplashActivity;

import e.g.b.b.n.OnCompleteListener;
import e.g.b.b.n.Task;

import o.Unit;
import o.r.d;

public final class SplashResultListener<TResult> implements OnCompleteListener<Boolean> {

    public final d callback;

    public SplashResultListener(long time, d callback, SplashActivity activity) {
        this.callback = callback;
    }

    /**
     * Resumes the callback with Unit whatever the task's outcome; the Boolean result is never
     * read.
     */
    @Override
    public final void onComplete(Task<Boolean> task) {
        callback.a(Unit.INSTANCE);
    }
}
