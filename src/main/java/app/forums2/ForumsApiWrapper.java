package app.forums2;

import app.forums.listener.PostsResponseHandler;
import app.forums.listener.TopicResponseHandler;
import app.forums.listener.TopicsResponseHandler;
import app.http.request.Callback;

import java.util.Map;


/**
 * A delegate pattern allows instances of this class to
 * forward all methods to a {@link ForumsApi2} object.
 */
public abstract class ForumsApiWrapper implements ForumsApi2 {

	/**
	 * Public and reassignable; the constructor's null check covers only the first value assigned.
	 */
	public ForumsApi2 api;

	public ForumsApiWrapper(final ForumsApi2 forumsApi) {
		if (forumsApi == null) {
			throw new NullPointerException("forumsApi");
		}
		api = forumsApi;
	}

	/**
	 * Forwards the templated request to the wrapped API.
	 *
	 * @param apiListener    receives the result
	 * @param rawUriTemplate URI template of the request
	 * @param uriVariables   values for the template's variables
	 */
	@Override
	public void executeTemplate(final Callback apiListener, final String rawUriTemplate, final Map<String, ?> uriVariables) {
		// Checks run in parameter order and stop at the first null, which throws a
		// NullPointerException naming it, and nothing is forwarded.
		if (apiListener == null) {
			throw new NullPointerException("apiListener");
		} else if (rawUriTemplate == null) {
			throw new NullPointerException("rawUriTemplate");
		} else if (uriVariables == null) {
			throw new NullPointerException("uriVariables");
		}

		api.executeTemplate(apiListener, rawUriTemplate, uriVariables);
	}

	@Override
	public void fetchSortedList(final int forumId, final int page, final int perpage, final ForumsApi.SortDirection sortDirection, PostsResponseHandler.PostsListener listener) {
		// forumId, page and perpage are forwarded without any range check.
		if (sortDirection == null) {
			throw new NullPointerException("sortDirection");
		} else if (listener == null) {
			throw new NullPointerException("listener");
		}

		api.fetchSortedList(forumId,page,perpage,sortDirection,listener);
	}

	@Override
	public void getForum(int forumId, TopicResponseHandler.TopicListener listener) {
		if (listener == null) {
			throw new NullPointerException("listener");
		}

		api.getForum(forumId,listener);
	}

	@Override
	public void searchTopics(int forumId, int page, int perpage, String sortField, ForumsApi.SortDirection sortDirection, String topicType, int minReplies, int maxReplies, String search, boolean previouslyViewed, TopicsResponseHandler.TopicsListener listener) {
		// search is not checked, so a null search reaches the wrapped api unchanged.
		if (sortField == null) {
			throw new NullPointerException("sortField");
		} else if (sortDirection == null) {
			throw new NullPointerException("sortDirection");
		} else if (topicType == null) {
			throw new NullPointerException("topicType");
		} else if (listener == null) {
			throw new NullPointerException("listener");
		}

		api.searchTopics(forumId, page, perpage, sortField, sortDirection, topicType, minReplies, maxReplies, search, previouslyViewed, listener);
	}
}
