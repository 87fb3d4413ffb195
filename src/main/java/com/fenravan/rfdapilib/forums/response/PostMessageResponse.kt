/*
 * Wraps the "message_id" JSON number as a required Int property.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostMessageResponse(
    @Json(name = "message_id")
    val messageId: Int
)
