/*
 * Holds the required "location" object of a response, read and written by
 * LocationResponseJsonAdapter.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Location

@JsonClass(generateAdapter = true)
data class LocationResponse(
    @Json(name = "location")
    val location: Location
)
