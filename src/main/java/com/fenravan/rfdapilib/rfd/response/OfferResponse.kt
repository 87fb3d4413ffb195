/*
 * Wraps the single Offer read from a JSON object's required "offer" field.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Offer

@JsonClass(generateAdapter = true)
data class OfferResponse(
    @Json(name = "offer") val offer: Offer
)
