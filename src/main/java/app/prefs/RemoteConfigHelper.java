package app.prefs;

import e.g.d.r.q.l_2;

public class RemoteConfigHelper {
    public RemoteConfigHelper() {
    }

    /**
     * Reads a boolean remote config value; false when it is missing or not a boolean.
     */
    public boolean getBoolean(String key) {
        // A null key throws NullPointerException.
        if (key == null) {
            o.t.c.h_2.a("key");
            throw null;
        }
        // The first source wins. The second is read only when the first is missing or matches
        // neither pattern.
        l_2 handler = e.g.d.r.g_2.a().h;
        String value = l_2.a(handler.a, key);
        if (value != null) {
            if (l_2.c.matcher(value).matches()) {
                return true;
            }
            if (l_2.d.matcher(value).matches()) {
                return false;
            }
        }
        String fallbackValue = l_2.a(handler.b, key);
        if (fallbackValue != null) {
            if (l_2.c.matcher(fallbackValue).matches()) {
                return true;
            }
            if (l_2.d.matcher(fallbackValue).matches()) {
                return false;
            }
        }
        // Reached when both sources are missing or match neither pattern; the result is false.
        l_2.a(key, "Boolean");
        return false;
    }

    /**
     * Reads a string remote config value; empty when it is missing.
     */
    public String getString(String key) {
        if (key == null) {
            o.t.c.h_2.a("key");
            throw null;
        }
        l_2 handler = e.g.d.r.g_2.a().h;
        String string = l_2.a(handler.a, key);
        // Falls back to the second source, then to "", so the result is never null.
        if (string == null) {
            string = l_2.a(handler.b, key);
            if (string == null) {
                l_2.a(key, "String");
                string = "";
            }
        }
        o.t.c.h_2.a(string,
                "FirebaseRemoteConfig.getInstance().getString(key)");
        return string;
    }
}
