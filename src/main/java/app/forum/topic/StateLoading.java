package app.forum.topic;

/**
 * Marker state with no payload, so the base class gets null.
 */
public final class StateLoading extends PostItemBase {
    public static final StateLoading INSTANCE = new StateLoading();

    public StateLoading() {
        super(null);
    }
}
