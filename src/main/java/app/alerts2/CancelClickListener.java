/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed;
 * INSTANCE gives one shared handler for any dialog.
 */
package app.alerts2;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    public CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
