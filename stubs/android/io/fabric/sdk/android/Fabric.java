// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which can't be had here: Fabric is not served
// to this build and nothing may be sent. with() only logs the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Stand-in: " + kit.getClass().getSimpleName() + " started (nothing is sent)");
        }
        return new Fabric();
    }
}
