/*
 * Pairs a required Post with an optional User, whose var property can be reassigned after parsing.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.User

@JsonClass(generateAdapter = true)
data class PostResponse(
    @Json(name = "post")
    val post: Post,
    @Json(name = "user")
    var user: User?
)
