/*
 * Holds the mall list read from a JSON object's required "malls" field.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.mall.Mall

@JsonClass(generateAdapter = true)
data class MallsResponse(
    @Json(name = "malls") val malls: List<Mall>
)
