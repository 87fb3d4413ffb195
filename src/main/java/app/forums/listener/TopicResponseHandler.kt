/*
 * Parses the response for a single topic, indexes its users by userId, and reports the topic with
 * that map to a TopicListener on the main dispatcher. If the topic's author is not in the map,
 * authorId is set to 0 and a placeholder user is stored under 0. Exceptions raised while handling
 * go to onFailure, which sends IOExceptions to onError and all others to the base class.
 */
package app.forums.listener

import androidx.collection.SparseArrayCompat
import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User
import com.fenravan.rfdapilib.forums.response.TopicResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

class TopicResponseHandler(
    listener: TopicListener
) : ForumsListenerBase<TopicResponseHandler.TopicListener>(listener) {

    interface TopicListener : Callback.ErrorListener {

        fun onTopicLoaded(
            topic: Topic,
            users: SparseArrayCompat<User>
        )

        fun onError()
    }

    override fun onFailure(e: Exception) {
        if (e is IOException) {
            GlobalScope.launch(Dispatchers.Main) { listener.onError() }
        } else {
            super.onFailure(e)
        }
    }

    override fun onResponse(response: Response) {
        try {
            val topicResponse = BaseRequest2.parse(
                TopicResponse::class.java,
                response
            )

            // The capacity covers the listed users plus the possible placeholder.
            val users = SparseArrayCompat<User>(topicResponse.users.size + 1)

            for (user in topicResponse.users) {
                // If a userId repeats, the later entry overwrites the earlier one.
                users.put(user.userId, user)
            }

            // An author missing from the user list is mapped to a placeholder user with id 0
            var hasVisitorAuthors = false
            // Only the single topic author is checked. For example, with users 3 and 4 and author
            // 7, authorId becomes 0.
            if (users[topicResponse.topic.authorId] == null) {
                topicResponse.topic.authorId = 0
                hasVisitorAuthors = true
            }

            if (hasVisitorAuthors) {
                users.put(0, JsonTypes.visitorUser())
            }

            GlobalScope.launch(Dispatchers.Main) {
                listener.onTopicLoaded(topicResponse.topic, users)
            }
        } catch (e: Exception) {
            onFailure(e)
        }
    }
}
