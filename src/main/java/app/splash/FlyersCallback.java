package app.splash;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import app.rfd.response.FlyersResponseHandler;

import java.util.List;

import o.o.k_2;
import o.r.d;

/**
 * Both outcomes resume the same callback: the flyer list on success, k_2.e_4 on error.
 */
public final class FlyersCallback implements FlyersResponseHandler.FlyersListener {

    public final d callback;

    public FlyersCallback(d callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        callback.a(k_2.e_4);
    }

    @Override
    public void onFlyersLoaded(List<Flyer> flyers) {
        callback.a(flyers);
    }
}
