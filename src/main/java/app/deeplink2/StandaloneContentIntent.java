/*
 * Targets StandaloneContentActivity without extras; the deals and flyers launchers extend it with
 * a type extra.
 */
package app.deeplink2;

import com.fenravan.rfd.home.StandaloneContentActivity;

public class StandaloneContentIntent extends IntentLauncher {
	@Override
	public Class<?> getActivityClass() {
		return StandaloneContentActivity.class;
	}
}
