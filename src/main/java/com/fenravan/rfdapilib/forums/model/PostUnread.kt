/*
 * Holds post, topic and forum ids plus a page number, each defaulting to 0; the three ids use
 * snake_case JSON keys.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostUnread(
  @Json(name = "post_id") val postId: Int = 0,
  @Json(name = "topic_id") val topicId: Int = 0,
  @Json(name = "forum_id") val forumId: Int = 0,
  val page: Int = 0
)
