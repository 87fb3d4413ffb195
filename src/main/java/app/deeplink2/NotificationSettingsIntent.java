package app.deeplink2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.fenravan.rfd.settings.SettingsActivity;

/**
 * Opens the system's notification settings of this app; before Oreo, which has no such screen,
 * the app's settings.
 */
public class NotificationSettingsIntent extends IntentLauncher {
	@Override
	public Class<?> getActivityClass() {
		return SettingsActivity.class;
	}

	@Override
	public void launch(Context context) {
		if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			super.launch(context);
			return;
		}
		intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		if (clearTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		context.startActivity(intent);
	}
}
