/*
 * Adapts the callback-style flyer listener to a Kotlin coroutine Continuation, resuming it with
 * the loaded flyer list.
 */
package app.splash;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.rfd.response.FlyersResponseHandler;

import java.util.List;

import java.util.Collections;
import kotlin.coroutines.Continuation;

public final class FlyersCallback implements FlyersResponseHandler.FlyersListener {

    public final Continuation callback;

    public FlyersCallback(Continuation callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        // Errors resume with an empty list, so the awaiting code receives a list either way and
        // the exception is dropped.
        callback.resumeWith(Collections.emptyList());
    }

    @Override
    public void onFlyersLoaded(List<Flyer> flyers) {
        callback.resumeWith(flyers);
    }
}
