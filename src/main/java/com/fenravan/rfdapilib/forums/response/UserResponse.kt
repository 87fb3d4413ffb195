/*
 * Wraps the single required User found under the JSON key user.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.User

@JsonClass(generateAdapter = true)
data class UserResponse(
  @Json(name = "user")
  val user: User
)
