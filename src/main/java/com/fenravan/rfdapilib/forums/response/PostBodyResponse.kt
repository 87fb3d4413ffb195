/*
 * Holds the single required "body" object, which Moshi reads through PostBodyResponseJsonAdapter.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.PostBody

@JsonClass(generateAdapter = true)
data class PostBodyResponse(
    @Json(name = "body")
    val body: PostBody
)
