/*
 * Pairs a Meta object with the offer list, which the JSON stores under "items", not "offers"; both
 * fields are required.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.model.Offer

@JsonClass(generateAdapter = true)
data class OffersResponse(
    @Json(name = "meta") val meta: Meta,
    @Json(name = "items") val offers: List<Offer>
)
