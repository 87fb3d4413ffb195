package app.prefs;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

public class RemoteConfigHelper {
    public RemoteConfigHelper() {
    }

    /**
     * Reads a boolean remote config value; false when it is missing or not a boolean.
     */
    public boolean getBoolean(String key) {
        // A null key throws NullPointerException.
        Objects.requireNonNull(key, "key");
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    /**
     * Reads a string remote config value; empty when it is missing.
     */
    public String getString(String key) {
        Objects.requireNonNull(key, "key");
        // Empty when the key has no value, so the result is never null.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
