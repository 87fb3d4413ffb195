/*
 * Turns a JSON object into SettingsResponse and back, with the "settings" value handled entirely
 * by the Settings adapter that Moshi provides. The reader loops over all names, so fields other
 * than "settings" are skipped, not rejected. The last "settings" value wins, and a null or absent
 * one throws.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Settings

public class SettingsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SettingsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("settings")

  private val settingsAdapter: JsonAdapter<Settings> = moshi.adapter(Settings::class.java,
      emptySet(), "settings")

  override fun fromJson(reader: JsonReader): SettingsResponse {
    var mutable_settings: Settings? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For input {"x":1,"settings":{...}}, "x" maps to -1 and is skipped, then "settings" maps to
      // 0 and is parsed.
      when (reader.selectName(options)) {
        0 -> {
          val result = settingsAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("settings", "settings", reader)
          }
          mutable_settings = result
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The reader leaves the object here, before the missing-field check below can throw.
    reader.endObject()
    val result = SettingsResponse(
        settings = mutable_settings ?: throw Util.missingProperty("settings", "settings", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: SettingsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settings")
    settingsAdapter.toJson(writer, value_.settings)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SettingsResponse)"
}
