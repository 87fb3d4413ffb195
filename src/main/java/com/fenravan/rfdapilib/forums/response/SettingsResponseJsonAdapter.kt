/*
 * Converts SettingsResponse to and from a JSON object whose one known key, settings, is handled by
 * the Settings adapter that the given Moshi supplies. fromJson skips any other keys, wherever they
 * appear. It fails unless settings appears with a non-null value.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.Settings

class SettingsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SettingsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("settings")

  private val settingsAdapter: JsonAdapter<Settings> = moshi.adapter<Settings>(Settings::class.java,
      emptySet(), "settings")

  override fun toString(): String = "GeneratedJsonAdapter(SettingsResponse)"

  override fun fromJson(reader: JsonReader): SettingsResponse {
    var settings: Settings? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull at once, and a repeated settings key keeps only
        // the last value.
        0 -> settings = settingsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("settings", "settings", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached only after endObject, so an object without the settings key, such as {},
    // throws missingProperty instead of returning.
    return SettingsResponse(
        settings = settings ?: throw Util.missingProperty("settings", "settings", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SettingsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settings")
    settingsAdapter.toJson(writer, value.settings)
    writer.endObject()
  }
}
