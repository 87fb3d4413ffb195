package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User

/**
 * Here pager is non-null, unlike in PostsResponseJsonAdapter, so a payload without "pager" fails
 * to parse.
 */
@JsonClass(generateAdapter = true)
data class TopicsResponse(
  @Json(name = "pager")
  val pager: Pager,
  @Json(name = "topics")
  val topics: List<Topic>,
  @Json(name = "users")
  val users: List<User>
)
