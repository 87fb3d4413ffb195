/*
 * A DealDetailBase subclass adding no members beyond one shared INSTANCE to reuse.
 */
package app.deal.detail;

public final class ConnectionErrorState extends DealDetailBase {
    public static final ConnectionErrorState INSTANCE = new ConnectionErrorState();

    public ConnectionErrorState() {
        super();
    }
}
