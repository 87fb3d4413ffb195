/*
 * A single shared TextWrapper carrying the key "hot_deals_alerts_score".
 */
package app.alerts6;

public final class HotDealsScoreAlert extends TextWrapper {
    public static final HotDealsScoreAlert INSTANCE = new HotDealsScoreAlert();

    public HotDealsScoreAlert() {
        super("hot_deals_alerts_score");
    }
}
