/*
 * Opens MainActivity on the flyers drawer section with the category id under category_id, the same
 * key the deals category launcher uses.
 */
package app.deeplink2;

import app.prefs.DrawerItem;

import com.fenravan.rfd.global.MainActivity;

public final class FlyersCategoryIntent extends IntentLauncher {
	public final int categoryId;

	public FlyersCategoryIntent(int categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public Class<?> getActivityClass() {
		return MainActivity.class;
	}

	@Override
	public void putExtras() {
		intent.putExtra("section", DrawerItem.FLYERS);
		intent.putExtra("category_id", categoryId);
	}
}
