// Stand-in for Google Play services Tasks' TaskExecutors, which can't be had here (Play services
// are not served to this build). MAIN_THREAD posts each command to the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskExecutors() {
    }
}
