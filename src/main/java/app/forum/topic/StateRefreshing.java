/*
 * Field-less singleton loading state, shared through INSTANCE like the other states.
 */
package app.forum.topic;

/**
 * Loading the previous page.
 */
public final class StateRefreshing extends PostItemBase {
    public static final StateRefreshing INSTANCE = new StateRefreshing();

    public StateRefreshing() {
        super();
    }
}
