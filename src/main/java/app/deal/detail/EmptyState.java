/*
 * Detail state with no fields, shared through the INSTANCE singleton.
 */
package app.deal.detail;

public final class EmptyState extends DealDetailBase {
    public static final EmptyState INSTANCE = new EmptyState();

    public EmptyState() {
        super();
    }
}
