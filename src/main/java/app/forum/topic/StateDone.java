package app.forum.topic;

/**
 * Marker state with no payload, so the base class gets null.
 */
public final class StateDone extends PostItemBase {
    public static final StateDone INSTANCE = new StateDone();

    public StateDone() {
        super(null);
    }
}
