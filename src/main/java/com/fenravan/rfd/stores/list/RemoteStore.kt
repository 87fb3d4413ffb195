/*
 * Holds one store that Moshi parses from snake_case JSON keys, with defaults for keys that are
 * absent.
 */
package com.fenravan.rfd.stores.list

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteStore(
    @Json(name = "dealer_id") val dealerId: Int = 0,
    @Json(name = "name") val name: String = "",
    @Json(name = "image_id") val imageId: Int = 0
)
