/*
 * Dialog button handler that calls openInStore on the held MainActivity with one fixed package id,
 * ignoring the dialog and which button was pressed.
 */
package app.alerts2;

import android.content.DialogInterface;

import com.fenravan.rfd.global.MainActivity;

public final class RateAppClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public RateAppClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.openInStore("com.fenravan.rfd");
    }
}
