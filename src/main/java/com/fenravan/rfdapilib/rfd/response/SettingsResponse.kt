/*
 * Wraps the Settings object read from a JSON object's required "settings" field.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Settings

@JsonClass(generateAdapter = true)
data class SettingsResponse(
    @Json(name = "settings") val settings: Settings
)
