/*
 * Detail state with no fields, also shared as a singleton INSTANCE.
 */
package app.deal.detail;

public final class ErrorState extends DealDetailBase {
    public static final ErrorState INSTANCE = new ErrorState();

    public ErrorState() {
        super();
    }
}
