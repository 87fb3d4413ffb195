package app.deal.detail;

public final class LoadingState extends DealDetailBase {
    /**
     * A shared instance; other code compares against INSTANCE instead of creating new ones.
     */
    public static final LoadingState INSTANCE = new LoadingState();

    public LoadingState() {
        super();
    }
}
