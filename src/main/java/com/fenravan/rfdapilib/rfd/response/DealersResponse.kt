/*
 * Holds the dealer list, read from the JSON key "items" rather than "dealers".
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Dealer

@JsonClass(generateAdapter = true)
data class DealersResponse(
    @Json(name = "items") val dealers: List<Dealer>
)
