/*
 * Holds a flyer id, a page number and a total item count, all mutable and defaulting to zero.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meta(
    @Json(name = "flyer_id") var flyerId: Int = 0,
    var page: Int = 0,
    @Json(name = "total_items") var totalItems: Int = 0
)
