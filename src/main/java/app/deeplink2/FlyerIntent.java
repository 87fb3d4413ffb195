/*
 * Opens FlyerActivity for one flyer, passing the id given at construction as the int extra
 * flyer_id.
 */
package app.deeplink2;

import com.fenravan.rfd.flyers.FlyerActivity;

public final class FlyerIntent extends IntentLauncher {
	public final int flyerId;

	public FlyerIntent(int flyerId) {
		this.flyerId = flyerId;
	}

	@Override
	public Class<?> getActivityClass() {
		return FlyerActivity.class;
	}

	@Override
	public void putExtras() {
		intent.putExtra("flyer_id", flyerId);
	}
}
