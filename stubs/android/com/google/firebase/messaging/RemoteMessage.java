// Stand-in for Firebase Cloud Messaging's RemoteMessage, which can't be had here (Firebase is not
// linked into this build). Built from a Bundle of string extras, the way a message arrives: keys
// "gcm.notification.title" and "gcm.notification.body" make the Notification, other keys starting
// with "google." or "gcm." are skipped, and every other string extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String TITLE_KEY = "gcm.notification.title";
    private static final String BODY_KEY = "gcm.notification.body";

    /** The notification part of a message. */
    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                map.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(map);
        String title = bundle.getString(TITLE_KEY);
        String body = bundle.getString(BODY_KEY);
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    /** The data entries (never null; empty when there are none). */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }
}
