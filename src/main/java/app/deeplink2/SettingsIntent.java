/*
 * Opens SettingsActivity with the view action and no extras.
 */
package app.deeplink2;

import com.fenravan.rfd.settings.SettingsActivity;

public class SettingsIntent extends IntentLauncher {
	@Override
	public Class<?> getActivityClass() {
		return SettingsActivity.class;
	}
}
