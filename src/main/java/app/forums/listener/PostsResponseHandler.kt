/*
 * Parses a posts response, indexes its users by userId, and hands the posts, the user map and a
 * pager to a PostsListener on the main dispatcher. Any post whose author is not in the map has its
 * authorId set to 0, and a placeholder user is stored under 0 so that every author id resolves.
 * Any exception thrown while handling the response goes to onFailure. There, IOExceptions become
 * onError and other exceptions go to the base class.
 */
package app.forums.listener

import androidx.collection.SparseArrayCompat
import app.http.request.BaseRequest2
import app.http.request.Callback
import app.http.request.Response
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.User
import com.fenravan.rfdapilib.forums.response.PostsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException

class PostsResponseHandler(
    listener: PostsListener
) : ForumsListenerBase<PostsResponseHandler.PostsListener>(listener) {

    interface PostsListener : Callback.ErrorListener {

        fun onPostsLoaded(
            posts: MutableList<Post>,
            users: SparseArrayCompat<User>,
            pager: Pager
        )

        fun onError()
    }

    override fun onFailure(e: Exception) {
        // The catch in onResponse also routes here, so a parse failure that is an IOException ends
        // in onError too.
        if (e is IOException) {
            GlobalScope.launch(Dispatchers.Main) { listener.onError() }
        } else {
            super.onFailure(e)
        }
    }

    override fun onResponse(response: Response) {
        try {
            val postsResponse = BaseRequest2.parse(
                PostsResponse::class.java,
                response
            )

            // The extra slot leaves room for the placeholder user under id 0.
            val users = SparseArrayCompat<User>(postsResponse.users.size + 1)

            for (user in postsResponse.users) {
                users.put(user.userId, user)
            }

            // Authors missing from the user list are mapped to a placeholder user with id 0
            var hasVisitorAuthors = false
            // For example, with users 5 and 9, a post by 5 is unchanged and a post by 12 gets
            // authorId 0.
            for (post in postsResponse.posts) {
                if (users[post.authorId] == null) {
                    post.authorId = 0
                    hasVisitorAuthors = true
                }
            }

            if (hasVisitorAuthors) {
                users.put(0, JsonTypes.visitorUser())
            }

            // A missing pager is replaced by a default Pager, so onPostsLoaded never receives
            // null.
            val pager = postsResponse.pager ?: Pager()

            GlobalScope.launch(Dispatchers.Main) {
                // toMutableList hands the listener a new list, separate from the one in the
                // response.
                listener.onPostsLoaded(postsResponse.posts.toMutableList(), users, pager)
            }
        } catch (e: Exception) {
            onFailure(e)
        }
    }
}
