/*
 * Holds a flyer products reply: its meta block and the FlyerProduct list stored under the "items"
 * key, both non-null.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.FlyerProduct
import com.fenravan.rfdapilib.rfd.model.Meta

@JsonClass(generateAdapter = true)
data class FlyerProductsResponse(
    @Json(name = "meta") val meta: Meta,
    @Json(name = "items") val items: List<FlyerProduct>
)
