package app.forum.topic;

/**
 * Loading a previous or next page failed for want of a connection.
 */
public final class StateDone extends PostItemBase {
    public static final StateDone INSTANCE = new StateDone();

    public StateDone() {
        super();
    }
}
