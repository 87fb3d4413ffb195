// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which can't be had here:
// Firebase is not linked into this build and no message ever arrives. It is a plain Service whose
// onMessageReceived the app overrides; a test can call that with a RemoteMessage it builds.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each incoming message; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
