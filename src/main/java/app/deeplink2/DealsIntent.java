/*
 * Opens the standalone content screen with the type extra set to deals.
 */
package app.deeplink2;

public final class DealsIntent extends StandaloneContentIntent {
	@Override
	public void putExtras() {
		intent.putExtra("type", "deals");
	}
}
