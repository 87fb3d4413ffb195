/*
 * Converts between a JSON object with one "flyer" key and FlyerResponse. The nested object goes to
 * the Flyer adapter that init obtains from the supplied Moshi instance.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Flyer

class FlyerResponseJsonAdapter(moshi: Moshi):JsonAdapter<FlyerResponse>(){
  private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("flyer"))
  private val flyerAdapter: JsonAdapter<Flyer>
  override fun toString(): String {
    // Capacity 35 matches the label exactly: 21 characters of prefix, 13 of the type name and the
    // closing parenthesis.
    val sb = StringBuilder(35)
    sb.append("GeneratedJsonAdapter(").append("FlyerResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): FlyerResponse {
    var flyer: Flyer? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A "flyer": null value throws here rather than leaving flyer unset.
        0 -> flyer = flyerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flyer", "flyer", reader)
      }
    }
    reader.endObject()
    return FlyerResponse(
      flyer = flyer ?: throw Util.missingProperty("flyer", "flyer", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FlyerResponse?) {
    // Null is refused here, so callers who want null written must wrap the adapter with
    // nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flyer")
    flyerAdapter.toJson(writer, value.flyer)
    writer.endObject()
  }

  init {
    val jsonAdapter = moshi.adapter<Flyer>(
      Flyer::class.java, emptySet(), "flyer"
    )
    flyerAdapter = jsonAdapter
  }
}
