/*
 * Holds the single required "flyer" object of a response, converted by FlyerResponseJsonAdapter.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Flyer

@JsonClass(generateAdapter = true)
data class FlyerResponse(
    @Json(name = "flyer")
    val flyer: Flyer,
)
