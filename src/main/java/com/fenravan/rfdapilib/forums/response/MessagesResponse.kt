/*
 * Response carrying a list of Message objects and the User records sent with them; neither list
 * has a default.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Message
import com.fenravan.rfdapilib.forums.model.User

@JsonClass(generateAdapter = true)
data class MessagesResponse(
    @Json(name = "messages")
    val messages: List<Message>,
    @Json(name = "users")
    val users: List<User>
)
