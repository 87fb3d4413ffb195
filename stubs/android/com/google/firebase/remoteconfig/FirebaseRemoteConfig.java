// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig),
// which can't be had here: Firebase is not linked into this build and there is no server to fetch
// from. It serves the app's in-app defaults (set from a <defaultsMap> XML resource or a Map);
// fetchAndActivate() completes at once and changes nothing.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Set<String> TRUE_VALUES = Set.of("1", "true", "t", "yes", "y", "on");
    private static final Set<String> FALSE_VALUES = Set.of("0", "false", "f", "no", "n", "off", "");

    private static FirebaseRemoteConfig instance;

    private final Context appContext;
    private volatile Map<String, String> values = Collections.emptyMap();

    private FirebaseRemoteConfig(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application; a new application (as in each Robolectric test) gets a fresh one. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.appContext != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /**
     * Replaces the defaults with the entries of an XML resource in the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     * On a parse error the entries read so far are kept and the task fails with the error.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        if (appContext == null) {
            return Tasks.forException(new IllegalStateException("No application context"));
        }
        Map<String, String> map = new HashMap<>();
        Exception error = null;
        try (XmlResourceParser parser = appContext.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            map.put(key, value);
                        } else {
                            Log.w(TAG, "Defaults XML entry without a key or a value");
                        }
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults XML", e);
            error = e;
        }
        values = Collections.unmodifiableMap(map);
        return error == null ? Tasks.forResult(null) : Tasks.forException(error);
    }

    /** Replaces the defaults with the map's entries (values are turned into strings). */
    public Task<Void> setDefaultsAsync(Map<String, ?> defaults) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : defaults.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        values = Collections.unmodifiableMap(map);
        return Tasks.forResult(null);
    }

    /** Nothing is ever fetched, so the settings change nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** There is nothing to fetch: completes successfully with false (no new values were activated). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    /** The value, or "" when the key has none. */
    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    /** True for 1/true/t/yes/y/on (any case); false for other values and for a missing key. */
    public boolean getBoolean(String key) {
        String value = values.get(key);
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        if (TRUE_VALUES.contains(v)) {
            return true;
        }
        if (!FALSE_VALUES.contains(v)) {
            Log.w(TAG, "Value of " + key + " is not a boolean: " + value);
        }
        return false;
    }

    /** The value as a long, or 0 when it is missing or not a number. */
    public long getLong(String key) {
        String value = values.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "Value of " + key + " is not a long: " + value);
            }
        }
        return 0L;
    }

    /** The value as a double, or 0 when it is missing or not a number. */
    public double getDouble(String key) {
        String value = values.get(key);
        if (value != null) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "Value of " + key + " is not a double: " + value);
            }
        }
        return 0.0;
    }
}
