package app.forum.topic;

/** Nothing is loading; the next page may be requested */
public final class StateIdle extends PostItemBase {
    /**
     * Shared instance the scroll listener compares the loading state with before loading another
     * page.
     */
    public static final StateIdle INSTANCE = new StateIdle();

    public StateIdle() {
        super();
    }
}
