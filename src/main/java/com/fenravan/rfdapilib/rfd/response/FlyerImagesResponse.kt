/*
 * Holds a flyer's image list, read from the required "images" key.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Image

@JsonClass(generateAdapter = true)
data class FlyerImagesResponse(
    @Json(name = "images") val images: List<Image>
)
