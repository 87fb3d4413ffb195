/*
 * Holds the Android Context that the factories in this package read, and rejects a null context by
 * throwing with the parameter name.
 */
package app.alerts.di;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AlertsModule {
    public Context context;

    public AlertsModule(Context context) {
        if (context != null) {
            this.context = context;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }
}
