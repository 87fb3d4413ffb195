package app.forum.topic

import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.User
import i.e.i_2

/**
 * The defaults give an empty result. hasRefreshed picks full replacement over diffing.
 */
data class PostsResult(
        val posts: List<Post> = emptyList(),
        val users: i_2<User> = i_2(10),
        val hasRefreshed: Boolean = false
)
