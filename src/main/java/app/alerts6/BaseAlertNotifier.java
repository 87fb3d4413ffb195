/*
 * Base for notifiers that wrap a Context and show alert notifications. Subclasses supply the
 * notification id, react to a saved alert, and post a notification tagged with a TextWrapper.
 */
package app.alerts6;

import android.content.Context;
import android.content.ContextWrapper;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAlertNotifier extends ContextWrapper {
    public BaseAlertNotifier(Context context) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    public abstract String getNotificationId();

    public abstract void onAlertSaved(String notificationId);

    public abstract void showNotification(CharSequence title, CharSequence text, int imageRes, TextWrapper pref);
}
