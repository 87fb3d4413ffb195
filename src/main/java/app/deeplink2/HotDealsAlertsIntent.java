/*
 * Opens MainActivity with the section extra set to the hot deals alerts drawer item and nothing
 * else.
 */
package app.deeplink2;

import app.prefs.DrawerItem;

import com.fenravan.rfd.global.MainActivity;

public final class HotDealsAlertsIntent extends IntentLauncher {
	@Override
	public Class<?> getActivityClass() {
		return MainActivity.class;
	}

	@Override
	public void putExtras() {
		intent.putExtra("section", DrawerItem.HOTDEALS_ALERTS);
	}
}
