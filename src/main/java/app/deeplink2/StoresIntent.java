/*
 * Opens MainActivity with the section extra set to the stores drawer item.
 */
package app.deeplink2;

import app.prefs.DrawerItem;

import com.fenravan.rfd.global.MainActivity;

public final class StoresIntent extends IntentLauncher {
	@Override
	public Class<?> getActivityClass() {
		return MainActivity.class;
	}

	@Override
	public void putExtras() {
		intent.putExtra("section", DrawerItem.STORES);
	}
}
