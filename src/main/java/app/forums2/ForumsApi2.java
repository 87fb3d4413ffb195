/*
 * Declares four forum requests that return nothing and report their results through a
 * caller-supplied listener or Callback. ForumsApiWrapper implements every method by null-checking
 * its reference arguments and forwarding them to another ForumsApi2.
 */
package app.forums2;

import app.forums.listener.TopicResponseHandler;
import app.forums.listener.TopicsResponseHandler;
import app.forums.listener.PostsResponseHandler;
import app.http.request.Callback;

import java.util.Map;

/**
 * Interface to the Forums API to retrieve data.
 */
public interface ForumsApi2 {

	void executeTemplate(Callback apiListener, String rawUriTemplate, Map<String, ?> uriVariables);

	void fetchSortedList(int forumId, int page, int perPage, ForumsApi.SortDirection sortDirection, PostsResponseHandler.PostsListener listener);

	void getForum(int forumId, TopicResponseHandler.TopicListener listener);

	void searchTopics(int forumId, int page, int perPage, String sortField, ForumsApi.SortDirection sortDirection,
					  String topicType, int minReplies, int maxReplies, String search, boolean previouslyViewed,
					  TopicsResponseHandler.TopicsListener listener);
}
