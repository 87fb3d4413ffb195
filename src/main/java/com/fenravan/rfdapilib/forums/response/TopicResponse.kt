/*
 * Pairs one required Topic with a required list of User objects, read from the JSON keys topic and
 * users.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User

@JsonClass(generateAdapter = true)
data class TopicResponse(
  @Json(name = "topic")
  val topic: Topic,
  @Json(name = "users")
  val users: List<User>
)
