package app.forums2

import app.dealer.cache.DealerCache
import app.forums2.ForumsApi.SortDirection
import app.forums.listener.TopicResponseHandler
import app.forums.listener.TopicsResponseHandler
import app.lib.api.http.Callback
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import g.a.o0
import i.e.i_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Routes topic results through dealerInjector before the caller's listener receives them.
 */
class DealerDecorator(forumsApi: ForumsApi2, private val dealerInjector: DealerCache) :
    ForumsApiWrapper(forumsApi) {

    override fun executeTemplate(
        apiListener: Callback,
        rawUriTemplate: String,
        uriVariables: Map<String, Any>
    ) {
        // Only TopicsResponseHandler callbacks are rewrapped; any other Callback passes through
        // unchanged.
        super.executeTemplate(
            when (apiListener) {
                is TopicsResponseHandler -> TopicsResponseHandler(TopicsListener(apiListener.listener))
                else -> apiListener
            },
            rawUriTemplate,
            uriVariables
        )
    }

    override fun getForum(topicId: Int, listener: TopicResponseHandler.Listener) {
        super.getForum(topicId, TopicListener(listener))
    }

    override fun searchTopics(forumId: Int, page: Int, perPage: Int, sortField: String, sortDirection: SortDirection, topicType: String, categoryId: Int, dealerId: Int, traderType: String?, returnAttachments: Boolean, listener: TopicsResponseHandler.Listener) {
        super.searchTopics(forumId, page, perPage, sortField, sortDirection, topicType, categoryId, dealerId, traderType, returnAttachments, TopicsListener(listener))
    }

    inner class TopicListener(private val listener: TopicResponseHandler.Listener) : TopicResponseHandler.Listener {
        override fun onError(e: Exception) {
            listener.onError(e)
        }

        override fun onSuccess(topic: Topic, users: i_2<User>) {
            // addItem runs in the o0.a context. The caller's onSuccess runs in the o0.a() context,
            // and only after addItem has returned.
            GlobalScope.launch(o0.a) {
                dealerInjector.addItem(topic)
                withContext(o0.a()) {
                    listener.onSuccess(topic, users)
                }
            }
        }

        /**
         * Errors are forwarded unchanged and never touch dealerInjector.
         */
        override fun onError() {
            listener.onError()
        }

    }

    inner class TopicsListener(private val listener: TopicsResponseHandler.Listener) : TopicsResponseHandler.Listener {
        override fun onError(e: Exception) {
            listener.onError(e)
        }

        override fun onSuccess(topics: List<Topic>, users: i_2<User>, pager: Pager) {
            // All topics are added before the caller's onSuccess runs, so the listener sees them
            // only after addItems returns.
            GlobalScope.launch(o0.a) {
                dealerInjector.addItems(topics)
                withContext(o0.a()) {
                    listener.onSuccess(topics, users, pager)
                }
            }
        }

        override fun onError() {
            listener.onError()
        }

    }
}
