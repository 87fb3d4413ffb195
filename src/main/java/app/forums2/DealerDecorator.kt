/*
 * Wraps a ForumsApi2 so that topics from getForum, from searchTopics and from any
 * TopicsResponseHandler passed to executeTemplate are added to a DealerCache before the caller's
 * listener sees them. Each override swaps the caller's listener for an inner-class listener. That
 * listener forwards errors unchanged. On success it runs the cache insert on the default
 * dispatcher and then calls the original listener on the main thread. The work is launched in
 * GlobalScope, so it is not tied to any caller's lifecycle.
 */
package app.forums2

import app.dealer.cache.DealerCache
import app.forums2.ForumsApi.SortDirection
import app.forums.listener.TopicResponseHandler
import app.forums.listener.TopicsResponseHandler
import app.http.request.Callback
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import androidx.collection.SparseArrayCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DealerDecorator(forumsApi: ForumsApi2, private val dealerInjector: DealerCache) :
    ForumsApiWrapper(forumsApi) {

    override fun executeTemplate(
        apiListener: Callback,
        rawUriTemplate: String,
        uriVariables: Map<String, *>
    ) {
        super.executeTemplate(
            when (apiListener) {
                is TopicsResponseHandler -> TopicsResponseHandler(TopicsListener(apiListener.listener))
                else -> apiListener
            },
            rawUriTemplate,
            uriVariables
        )
    }

    override fun getForum(topicId: Int, listener: TopicResponseHandler.TopicListener) {
        super.getForum(topicId, TopicListener(listener))
    }

    override fun searchTopics(forumId: Int, page: Int, perPage: Int, sortField: String, sortDirection: SortDirection, topicType: String, categoryId: Int, dealerId: Int, traderType: String?, returnAttachments: Boolean, listener: TopicsResponseHandler.TopicsListener) {
        super.searchTopics(forumId, page, perPage, sortField, sortDirection, topicType, categoryId, dealerId, traderType, returnAttachments, TopicsListener(listener))
    }

    inner class TopicListener(private val listener: TopicResponseHandler.TopicListener) : TopicResponseHandler.TopicListener {
        /**
         * Both onError overloads in each listener pass straight through on the current thread,
         * without the dispatcher hop used for successes.
         */
        override fun onError(e: Exception) {
            listener.onError(e)
        }

        override fun onTopicLoaded(topic: Topic, users: SparseArrayCompat<User>) {
            // addItem runs on the default dispatcher. The caller's onTopicLoaded runs on the main
            // thread, and only after addItem has returned.
            GlobalScope.launch(Dispatchers.Default) {
                dealerInjector.addItem(topic)
                withContext(Dispatchers.Main) {
                    listener.onTopicLoaded(topic, users)
                }
            }
        }

        override fun onError() {
            listener.onError()
        }

    }

    inner class TopicsListener(private val listener: TopicsResponseHandler.TopicsListener) : TopicsResponseHandler.TopicsListener {
        override fun onError(e: Exception) {
            listener.onError(e)
        }

        override fun onTopicsLoaded(topics: MutableList<Topic>, users: SparseArrayCompat<User>, pager: Pager) {
            // All topics are added before the caller's onTopicsLoaded runs, so the listener sees
            // them only after addItems returns.
            GlobalScope.launch(Dispatchers.Default) {
                // The same topics list object is handed to the listener afterwards.
                dealerInjector.addItems(topics)
                withContext(Dispatchers.Main) {
                    listener.onTopicsLoaded(topics, users, pager)
                }
            }
        }

        override fun onError() {
            listener.onError()
        }

    }
}
