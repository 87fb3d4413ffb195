/*
 * Top-level homepage payload: the list of content groups under "groups".
 */
package com.fenravan.rfd.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteHomepageResponse (
    @Json(name = "groups")
    val groups: List<RemoteContentGroup>
)
