/*
 * Response pairing one required Message with the list of User records sent alongside it under
 * users.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Message
import com.fenravan.rfdapilib.forums.model.User

@JsonClass(generateAdapter = true)
data class MessageResponse(
    @Json(name = "message")
    val message: Message,
    @Json(name = "users")
    val users: List<User>
)
