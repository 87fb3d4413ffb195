/*
 * Holds the required "merchants" array of a mall response as a list of Merchant, converted by
 * MallMerchantsResponseJsonAdapter.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.mall.Merchant

@JsonClass(generateAdapter = true)
data class MallMerchantsResponse(
    @Json(name = "merchants")
    val merchants: List<Merchant>,
)
