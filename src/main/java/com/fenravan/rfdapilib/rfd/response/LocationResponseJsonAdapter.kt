/*
 * Converts a JSON object with a single "location" key to and from LocationResponse. The nested
 * value is passed to the Location adapter that init takes from the Moshi instance.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Location

class LocationResponseJsonAdapter(moshi: Moshi):JsonAdapter<LocationResponse>(){
  private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("location"))
  private val locationAdapter: JsonAdapter<Location>
  override fun toString(): String {
    val sb = StringBuilder(38)
    sb.append("GeneratedJsonAdapter(").append("LocationResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): LocationResponse {
    var location: Location? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches "location" to index 0 against the prepared options, and any other key
      // gives -1.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> location =
          locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
      }
    }
    reader.endObject()
    // This runs after endObject has consumed the object, and an absent "location" key throws a
    // missing-property error here.
    return LocationResponse(
      location = location ?: throw Util.missingProperty("location", "location", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LocationResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.endObject()
  }

  init {
    // Fetches the Location adapter once per adapter instance, so every fromJson and toJson call
    // reuses it.
    val jsonAdapter = moshi.adapter<Location>(
      Location::class.java, emptySet(), "location"
    )
    locationAdapter = jsonAdapter
  }
}
