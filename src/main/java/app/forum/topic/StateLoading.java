package app.forum.topic;

/**
 * The topic or the first page of a jump is loading.
 */
public final class StateLoading extends PostItemBase {
    public static final StateLoading INSTANCE = new StateLoading();

    public StateLoading() {
        super();
    }
}
