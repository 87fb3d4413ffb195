/*
 * Singleton state that TopicScrollListener hands to loadPage when fetching the next page.
 */
package app.forum.topic;

/** Loading the next page */
public final class StateLoadPage extends PostItemBase {
    public static final StateLoadPage INSTANCE = new StateLoadPage();

    public StateLoadPage() {
        super();
    }
}
