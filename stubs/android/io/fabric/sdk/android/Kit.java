// Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit), which can't be had here: Fabric is not
// served to this build. The base of the kits passed to Fabric.with (Crashlytics).
package io.fabric.sdk.android;

public abstract class Kit {
}
