/*
 * Converts between MallsResponse and a JSON object holding one "malls" array, and passes the array
 * itself to a list adapter taken from Moshi. Reading walks the object's names, keeps the last
 * non-null "malls" value, and rejects a null or absent one. Writing emits only that field.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.mall.Mall

public class MallsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MallsResponse>() {
  /**
   * selectName returns index 0 for "malls"; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("malls")

  /**
   * The "malls" argument only names the field in Moshi's lookup error messages.
   */
  private val listOfMallAdapter: JsonAdapter<List<Mall>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Mall::class.java), emptySet(), "malls")

  override fun fromJson(reader: JsonReader): MallsResponse {
    var mutable_malls: List<Mall>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val result = listOfMallAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("malls", "malls", reader)
          }
          // A repeated "malls" key overwrites the earlier list, so the last one wins.
          mutable_malls = result
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = MallsResponse(
        malls = mutable_malls ?: throw Util.missingProperty("malls", "malls", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: MallsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("malls")
    listOfMallAdapter.toJson(writer, value_.malls)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MallsResponse)"
}
