// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig),
// which can't be had here: Firebase is not linked into this build. It keeps the app's in-app
// defaults (set from a <defaultsMap> XML resource or a Map) and fetches the published values from
// the stand-in server, at the URL of the build's string resource firebase_remote_config_endpoint
// (GET, answered as {"entries": {key: value}}). fetchAndActivate() fetches on the calling thread
// (the app calls it off the main thread), activates the values over the defaults and returns a
// completed task; within the minimum fetch interval it keeps the values it has.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
    private volatile Map<String, String> activated = Collections.emptyMap();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long fetchedAt = -1;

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

    /** The fetch timeout and the minimum interval between fetches. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Fetches the published values and activates them: the task's result is true when they differ
     * from the active ones. It fails with the error when the server can't be reached or answers
     * badly, keeping the active values; within the minimum fetch interval it fetches nothing.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = SystemClock.elapsedRealtime();
        if (fetchedAt >= 0 && now - fetchedAt < settings.getMinimumFetchIntervalInSeconds() * 1000) {
            return Tasks.forResult(Boolean.FALSE);
        }
        try {
            int endpoint = appContext.getResources().getIdentifier("firebase_remote_config_endpoint", "string", appContext.getPackageName());
            HttpURLConnection connection = (HttpURLConnection) new URL(appContext.getString(endpoint)).openConnection();
            connection.setConnectTimeout((int) settings.getFetchTimeoutInSeconds() * 1000);
            connection.setReadTimeout((int) settings.getFetchTimeoutInSeconds() * 1000);
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
            JSONObject entries = new JSONObject(body).getJSONObject("entries");
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, entries.getString(key));
            }
            fetchedAt = now;
            boolean changed = !fetched.equals(activated);
            activated = Collections.unmodifiableMap(fetched);
            return Tasks.forResult(changed);
        } catch (Exception e) {
            Log.e(TAG, "Fetch failed", e);
            return Tasks.forException(e);
        }
    }

    /** The activated value, else the default. */
    private String value(String key) {
        String value = activated.get(key);
        return value != null ? value : values.get(key);
    }

    /** The value, or "" when the key has none. */
    public String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    /** True for 1/true/t/yes/y/on (any case); false for other values and for a missing key. */
    public boolean getBoolean(String key) {
        String value = value(key);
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
        String value = value(key);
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
        String value = value(key);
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
