/*
 * Bundles a list of posts, a list of users and an optional Pager; only pager may be null, and
 * users is a var.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.User

@JsonClass(generateAdapter = true)
data class PostsResponse(
    @Json(name = "pager")
    val pager: Pager?,
    @Json(name = "posts")
    val posts: List<Post>,
    @Json(name = "users")
    var users: List<User>
)
