package app.alerts2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import app.deeplink2.SettingsIntent;

/**
 * Ignores the button index. Any click opens the app's notification settings: the system screen
 * from Android O, the app's own settings screen before it.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    public SettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.context.getPackageName());
            this.context.startActivity(intent);
        } else {
            new SettingsIntent().launch(this.context);
        }
    }
}
