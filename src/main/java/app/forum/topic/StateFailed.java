package app.forum.topic;

/**
 * Marker state with no payload, so the base class gets null.
 */
public final class StateFailed extends PostItemBase {
    public static final StateFailed INSTANCE = new StateFailed();

    public StateFailed() {
        super(null);
    }
}
