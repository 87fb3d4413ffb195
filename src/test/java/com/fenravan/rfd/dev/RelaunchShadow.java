package com.fenravan.rfd.dev;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's relaunch of an activity (Activity.recreate), as Android does it: once per activity of
 * the running app. Robolectric keeps AppCompat's list of live activities from one test to the next,
 * so a night-mode change would also relaunch the activities of earlier tests, whose app is gone;
 * and it runs a queued request inside the relaunch before it (that one runs the main looper while
 * it shows the new activity), so a second request for one activity, as AppCompat's and the settings
 * screen's own on a night-mode change, would destroy the new activity half made. Both are dropped
 * here: the end is Android's, each activity made again once in the new mode.
 * Registered for every test in robolectric.properties.
 */
@Implements(Activity.class)
public class RelaunchShadow extends ShadowActivity {
    private boolean relaunching;

    @Implementation
    @Override
    protected void recreate() {
        if (relaunching || realActivity.getApplication() != RuntimeEnvironment.getApplication()) return;
        relaunching = true;
        super.recreate();
    }
}
