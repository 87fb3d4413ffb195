/*
 * Holds the required "flyers" array of a response as a list, converted by
 * FlyersResponseJsonAdapter.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Flyer

@JsonClass(generateAdapter = true)
data class FlyersResponse(
    @Json(name = "flyers")
    val flyers: List<Flyer>,
)
