/*
 * Holds pagination counts for a listing response, each mapped from a snake_case JSON key and
 * defaulting to zero.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pager(
    val total: Int = 0,
    @Json(name = "per_page") val perPage: Int = 0,
    @Json(name = "total_on_page") val totalOnPage: Int = 0,
    @Json(name = "total_pages") val totalPages: Int = 0,
    val page: Int = 0
)
