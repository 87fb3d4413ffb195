package app.forum.topic;

/**
 * Marker state with no payload, so the base class gets null.
 */
public final class StateRefreshing extends PostItemBase {
    public static final StateRefreshing INSTANCE = new StateRefreshing();

    public StateRefreshing() {
        super(null);
    }
}
