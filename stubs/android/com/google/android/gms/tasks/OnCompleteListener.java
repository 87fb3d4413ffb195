// Stand-in for Google Play services Tasks' OnCompleteListener, which can't be had here (Play
// services are not served to this build). Called by Task when it is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
