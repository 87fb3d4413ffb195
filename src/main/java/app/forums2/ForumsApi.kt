/*
 * Builds forum API calls as URI templates with variable maps. Each call goes to
 * BaseRequest.executeTemplate with a response handler matching its listener type. Every request
 * gets basic-auth credentials before the base class adds its default headers. Optional search
 * filters are left out of the map when unset, so their template variables expand to nothing.
 */
package app.forums2

import app.forums.listener.PostsResponseHandler
import app.forums.listener.TopicResponseHandler
import app.forums.listener.TopicsResponseHandler
import app.http.request.BaseRequest
import app.http.request.Request
import app.http.request.RequestSender

class ForumsApi(adapter: RequestSender, endpoint: String) : BaseRequest(adapter, endpoint), ForumsApi2 {

    override fun addDefaultHeaders(req: Request) {
        addBasicAuth(req, "YOUR_USERNAME", "YOUR_PASSWORD")
        super.addDefaultHeaders(req)
    }

    override fun fetchSortedList(topicId: Int, page: Int, perPage: Int, sortDirection: SortDirection, listener: PostsResponseHandler.PostsListener) {
        // The capacity of 5 matches the five variables set below.
        val variables = HashMap<String, Any>(5)
        variables["topic_id"] = topicId
        variables["page"] = page
        variables["per_page"] = perPage
        // The enum's value string, asc or desc, is sent rather than its name.
        variables["sort_direction"] = sortDirection.value
        variables["native_emoji"] = "true"
        executeTemplate(
                PostsResponseHandler(listener),
                "/topics/{topic_id}/posts{?page,per_page,sort_direction,native_emoji}",
                variables
        )
    }

    override fun getForum(topicId: Int, listener: TopicResponseHandler.TopicListener) {
        val variables = HashMap<String, Any>()
        variables["topic_id"] = topicId
        // Only the path variable is filled; no query parameters are added.
        executeTemplate(TopicResponseHandler(listener), "/topics/{topic_id}", variables)
    }

    /**
     * Search topics
     * @param forumId The forum id
     * @param page The page number to return
     * @param perPage The number of topics to return per page
     * @param sortField The sort_field to sort topics on
     * @param sortDirection The sort order
     * @param topicType The type of topic to look for
     * @param categoryId Filters topics by category_id when greater than zero
     */
    override fun searchTopics(forumId: Int, page: Int, perPage: Int, sortField: String,
                              sortDirection: SortDirection, topicType: String, categoryId: Int,
                              dealerId: Int, traderType: String?, returnAttachments: Boolean, listener: TopicsResponseHandler.TopicsListener) {
        val variables: MutableMap<String, Any> = HashMap()
        variables["forum_id"] = forumId
        variables["page"] = page
        variables["per_page"] = perPage
        variables["sort_field"] = sortField
        variables["sort_direction"] = sortDirection.value
        variables["topic_type"] = topicType
        variables["return_attachments"] = returnAttachments

        // Zero or negative ids mean no filter, so category_id and dealer_id stay out of the map
        // and the {?...} expansion leaves them out of the query.
        if (categoryId > 0) {
            variables["category_id"] = categoryId
        }

        if (dealerId > 0) {
            variables["dealer_id"] = dealerId
        }

        // A null or empty traderType likewise leaves out trader_type.
        if (traderType != null && traderType.isNotEmpty()) {
            variables["trader_type"] = traderType
        }
        executeTemplate(TopicsResponseHandler(listener),
                "/topics{?forum_id,page,per_page,sort_field,sort_direction,category_id,dealer_id,topic_type,trader_type,return_attachments}", variables
        )
    }

    enum class SortDirection(val value: String) {
        ASCENDING("asc"),
        DESCENDING("desc");

        /**
         * Returning the wire value means interpolating a SortDirection gives asc or desc rather
         * than ASCENDING.
         */
        override fun toString(): String {
            return value
        }
    }
}
