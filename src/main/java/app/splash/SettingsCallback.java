/*
 * Adapts the settings listener to a Kotlin coroutine Continuation, resuming it with the received
 * Settings.
 */
package app.splash;

import com.fenravan.rfdapilib.rfd.model.Settings;

import app.rfd.response.SettingsHandler;

import kotlin.coroutines.Continuation;

public final class SettingsCallback implements SettingsHandler.SettingsListener {

    public final Continuation callback;

    public SettingsCallback(Continuation callback) {
        this.callback = callback;
    }

    @Override
    public void onSettings(Settings settings) {
        callback.resumeWith(settings);
    }

    @Override
    public void onError(Exception e) {
        // Errors resume with null, so the awaiting code must treat a null Settings as a failed
        // load.
        callback.resumeWith(null);
    }
}
