/*
 * Opens MainActivity on the deals drawer section, passing the category id fixed at construction as
 * the int extra category_id.
 */
package app.deeplink2;

import app.prefs.DrawerItem;

import com.fenravan.rfd.global.MainActivity;

public final class CategoryIntent extends IntentLauncher {
	public final int categoryId;

	public CategoryIntent(int categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public Class<?> getActivityClass() {
		return MainActivity.class;
	}

	@Override
	public void putExtras() {
		intent.putExtra("section", DrawerItem.DEALS);
		intent.putExtra("category_id", categoryId);
	}
}
