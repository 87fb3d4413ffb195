package app.forum.topic;

/**
 * Marker state with no payload, so the base class gets null.
 */
public final class StateEmpty extends PostItemBase {
    public static final StateEmpty INSTANCE = new StateEmpty();

    public StateEmpty() {
        super(null);
    }
}
