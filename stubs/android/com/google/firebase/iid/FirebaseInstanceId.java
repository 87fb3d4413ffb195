// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), which can't be
// had here: Firebase is not linked into this build and there is no server to issue a token. The
// token is made once per install (a random UUID) and kept in SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id_standin";
    private static final String TOKEN_KEY = "token";

    private static FirebaseInstanceId instance;

    private final Context appContext;

    private FirebaseInstanceId(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application; a new application (as in each Robolectric test) gets a fresh one. */
    public static synchronized FirebaseInstanceId getInstance() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.appContext != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    /** A completed task whose result holds this install's token; failed when there is no application. */
    public Task<InstanceIdResult> getInstanceId() {
        if (appContext == null) {
            return Tasks.forException(new IllegalStateException("No application context"));
        }
        final String token = token();
        return Tasks.forResult(() -> token);
    }

    private String token() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(TOKEN_KEY, token).commit();
            }
            return token;
        }
    }
}
