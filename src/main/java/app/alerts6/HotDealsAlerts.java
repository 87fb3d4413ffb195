/*
 * A single shared TextWrapper carrying the key "hot_deals_alerts".
 */
package app.alerts6;

public final class HotDealsAlerts extends TextWrapper {
    public static final HotDealsAlerts INSTANCE = new HotDealsAlerts();

    public HotDealsAlerts() {
        super("hot_deals_alerts");
    }
}
