/*
 * Parses a topic-list response, indexes its users by userId, and delivers the topics, user map and
 * pager to a TopicsListener on the main dispatcher. Unknown topic authors are set to id 0 and
 * backed by one placeholder user before the launch, so the listener only sees author ids present
 * in the map. Failures while parsing or building the map go to onFailure, which sends IOExceptions
 * to onError and hands everything else to the base class.
 */
package app.forums.listener

import androidx.collection.SparseArrayCompat
import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import com.fenravan.rfdapilib.forums.response.TopicsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

class TopicsResponseHandler(
    listener: TopicsListener
) : ForumsListenerBase<TopicsResponseHandler.TopicsListener>(listener) {

    interface TopicsListener : Callback.ErrorListener {

        fun onTopicsLoaded(
            topics: MutableList<Topic>,
            users: SparseArrayCompat<User>,
            pager: Pager
        )

        fun onError()
    }

    override fun onFailure(e: Exception) {
        if (e is IOException) {
            // onError runs on the main dispatcher, the same place onTopicsLoaded is delivered.
            GlobalScope.launch(Dispatchers.Main) { listener.onError() }
        } else {
            super.onFailure(e)
        }
    }

    override fun onResponse(response: Response) {
        try {
            val topicsResponse = BaseRequest2.parse(
                TopicsResponse::class.java,
                response
            )

            // One slot beyond the user count is reserved for the placeholder user.
            val users = SparseArrayCompat<User>(topicsResponse.users.size + 1)

            for (user in topicsResponse.users) {
                users.put(user.userId, user)
            }

            // Authors missing from the user list are mapped to a placeholder user with id 0
            var hasVisitorAuthors = false
            // Every topic is checked, but the placeholder is added only once, however many authors
            // are unknown.
            for (topic in topicsResponse.topics) {
                if (users[topic.authorId] == null) {
                    topic.authorId = 0
                    hasVisitorAuthors = true
                }
            }

            if (hasVisitorAuthors) {
                users.put(0, JsonTypes.visitorUser())
            }

            GlobalScope.launch(Dispatchers.Main) {
                // toMutableList gives the listener a new list it can change without touching the
                // response's list.
                listener.onTopicsLoaded(topicsResponse.topics.toMutableList(), users, topicsResponse.pager)
            }
        } catch (e: Exception) {
            onFailure(e)
        }
    }
}
