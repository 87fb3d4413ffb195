package app.forum.topic;

/**
 * The topic was not found (or neither an id nor a topic was given).
 */
public final class StateEmpty extends PostItemBase {
    public static final StateEmpty INSTANCE = new StateEmpty();

    public StateEmpty() {
        super();
    }
}
