package app.forum.topic;

/**
 * The topic's first load failed for want of a connection.
 */
public final class StateFailed extends PostItemBase {
    public static final StateFailed INSTANCE = new StateFailed();

    public StateFailed() {
        super();
    }
}
