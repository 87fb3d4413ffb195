// Stand-in for Firebase Instance ID's InstanceIdResult, which can't be had here (Firebase is not
// linked into this build). The result of FirebaseInstanceId.getInstanceId().
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
