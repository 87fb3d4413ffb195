// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices),
// which can't be had here: Play services are not served to this build. Hands out a
// FusedLocationProviderClient that reads the platform LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
