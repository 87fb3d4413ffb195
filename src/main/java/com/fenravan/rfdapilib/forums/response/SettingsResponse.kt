/*
 * Holds the single required Settings value that a response carries under the JSON key settings.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.Settings

@JsonClass(generateAdapter = true)
data class SettingsResponse(
  @Json(name = "settings")
  val settings: Settings
)
