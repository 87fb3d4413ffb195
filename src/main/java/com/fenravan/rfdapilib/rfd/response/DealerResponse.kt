/*
 * Wraps the single Dealer found under the "dealer" key.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Dealer

@JsonClass(generateAdapter = true)
data class DealerResponse(
    @Json(name = "dealer") val dealer: Dealer
)
