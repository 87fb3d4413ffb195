/*
 * Response wrapper holding the list of Forum objects found under the JSON key forums.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Forum

@JsonClass(generateAdapter = true)
data class ForumsApiResponse(
    @Json(name = "forums")
    val forums: List<Forum>
)
