/*
 * Holds the required "unread" object, a PostUnread, which Moshi decodes through
 * PostUnreadResponseJsonAdapter.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.PostUnread

@JsonClass(generateAdapter = true)
data class PostUnreadResponse(
    @Json(name = "unread")
    val unread: PostUnread
)
