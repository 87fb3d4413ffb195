/*
 * Holds one load's posts and author-keyed users. hasRefreshed makes PostsAdapter replace its list
 * rather than diff it.
 */
package app.forum.topic

import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.User
import androidx.collection.SparseArrayCompat

data class PostsResult(
        val posts: List<Post> = emptyList(),
        val users: SparseArrayCompat<User> = SparseArrayCompat(10),
        val hasRefreshed: Boolean = false
)
