package app.splash;

import com.fenravan.rfdapilib.rfd.model.Location;

import app.rfd.response.LocationHandler;

import o.r.d;

/**
 * Errors resume the callback with null instead of a location, and the exception is not passed on.
 */
public final class LocationCallback implements LocationHandler.LocationListener {

    public final d callback;

    public LocationCallback(d callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        callback.a(null);
    }

    @Override
    public void onLocation(Location location) {
        callback.a(location);
    }
}
