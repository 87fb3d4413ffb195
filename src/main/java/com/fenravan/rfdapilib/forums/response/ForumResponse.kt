/*
 * Response wrapper holding one required Forum under the JSON key forum.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Forum

@JsonClass(generateAdapter = true)
data class ForumResponse(
    @Json(name = "forum")
    val forum: Forum
)
