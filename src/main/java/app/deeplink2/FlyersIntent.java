/*
 * Opens the standalone content screen with the type extra set to flyers.
 */
package app.deeplink2;

public final class FlyersIntent extends StandaloneContentIntent {
	@Override
	public void putExtras() {
		intent.putExtra("type", "flyers");
	}
}
