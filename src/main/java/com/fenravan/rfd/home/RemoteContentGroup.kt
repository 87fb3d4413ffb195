/*
 * Holds one titled group of content blocks, read from the JSON keys "title" and "blocks".
 */
package com.fenravan.rfd.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.ContentBlock

@JsonClass(generateAdapter = true)
data class RemoteContentGroup (
    @Json(name = "title")
    val title: String,

    @Json(name = "blocks")
    var blocks: List<ContentBlock>
)
