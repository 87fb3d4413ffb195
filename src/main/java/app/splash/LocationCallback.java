/*
 * Adapts the location listener to a Kotlin coroutine Continuation, resuming it with the received
 * Location.
 */
package app.splash;

import com.fenravan.rfdapilib.rfd.model.Location;

import app.rfd.response.LocationHandler;

import kotlin.coroutines.Continuation;

public final class LocationCallback implements LocationHandler.LocationListener {

    public final Continuation callback;

    public LocationCallback(Continuation callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        // Failure resumes with null rather than an exception, so the awaiting code must treat null
        // as no location.
        callback.resumeWith(null);
    }

    @Override
    public void onLocation(Location location) {
        callback.resumeWith(location);
    }
}
