package app.splash;

import com.fenravan.rfdapilib.rfd.model.Settings;

import app.rfd.response.SettingsHandler;

import o.r.d;

/**
 * Errors resume the callback with null instead of settings, and the exception is not passed on.
 */
public final class SettingsCallback implements SettingsHandler.SettingsListener {

    public final d callback;

    public SettingsCallback(d callback) {
        this.callback = callback;
    }

    @Override
    public void onSettings(Settings settings) {
        callback.a(settings);
    }

    @Override
    public void onError(Exception e) {
        callback.a(null);
    }
}
