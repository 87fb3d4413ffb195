/*
 * Converts the JSON object holding a "flyers" array to and from FlyersResponse. The list itself is
 * handled by a List<Flyer> adapter built once in init, and that adapter relies on Moshi's adapter
 * for Flyer elements.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Flyer
import com.squareup.moshi.Types

class FlyersResponseJsonAdapter(moshi: Moshi):JsonAdapter<FlyersResponse>(){
  private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("flyers"))
  private val listOfFlyerAdapter: JsonAdapter<List<Flyer>>
  override fun toString(): String {
    val sb = StringBuilder(36)
    sb.append("GeneratedJsonAdapter(").append("FlyersResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): FlyersResponse {
    var flyers: List<Flyer>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Keys other than "flyers" are discarded with their whole value, so extra fields in a
          // response do not break parsing.
          reader.skipValue()
        }
        0 -> flyers =
          listOfFlyerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flyers", "flyers", reader)
      }
    }
    reader.endObject()
    // Reaching here without a "flyers" key throws a missing-property error, while an empty array
    // is accepted and gives an empty list.
    return FlyersResponse(
      flyers = flyers ?: throw Util.missingProperty("flyers", "flyers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FlyersResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flyers")
    listOfFlyerAdapter.toJson(writer, value.flyers)
    writer.endObject()
  }

  init {
    // Builds the runtime type List<Flyer>, because List::class.java alone carries no element type
    // for Moshi to use.
    val parameterizedType = Types.newParameterizedType(
      List::class.java, Flyer::class.java
    )
    listOfFlyerAdapter = moshi.adapter<List<Flyer>>(
      parameterizedType, emptySet(), "flyers"
    )
  }
}
