/*
 * Holds the required "blocks" array of a homepage response, converted by
 * HomepageResponseJsonAdapter.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.ContentBlock

@JsonClass(generateAdapter = true)
data class HomepageResponse(
    @Json(name = "blocks")
    val blocks: List<ContentBlock>,
)
