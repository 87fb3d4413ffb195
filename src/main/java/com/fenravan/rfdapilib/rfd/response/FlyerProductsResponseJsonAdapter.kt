/*
 * Reads and writes the JSON object holding "meta" and "items" as a FlyerProductsResponse. The init
 * block asks the Moshi instance once for a Meta adapter and a List<FlyerProduct> adapter. fromJson
 * and toJson then hand each property's value to those adapters, so nested parsing follows whatever
 * adapters Moshi holds for those types.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.FlyerProduct
import com.fenravan.rfdapilib.rfd.model.Meta
import com.squareup.moshi.Types

class FlyerProductsResponseJsonAdapter(moshi: Moshi):JsonAdapter<FlyerProductsResponse>(){
  /**
   * The positions in this list are the indexes selectName returns, so "meta" is 0 and "items" is
   * 1, and the when branches rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("meta", "items"))
  private val metaAdapter: JsonAdapter<Meta>
  private val listOfFlyerProductAdapter: JsonAdapter<List<FlyerProduct>>
  override fun toString(): String {
    val sb = StringBuilder(43)
    sb.append("GeneratedJsonAdapter(").append("FlyerProductsResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): FlyerProductsResponse {
    var meta: Meta? = null
    var items: List<FlyerProduct>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key returns -1 and is skipped along with its value, while a repeated known
          // key overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
        1 -> items =
          listOfFlyerProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
      }
    }
    reader.endObject()
    // Both keys are required: an explicit null throws inside the loop and an absent key throws
    // here, so {} fails on "meta".
    return FlyerProductsResponse(
      meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
      items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FlyerProductsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("items")
    listOfFlyerProductAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  init {
    val jsonAdapter = moshi.adapter<Meta>(
      Meta::class.java, emptySet(), "meta"
    )
    metaAdapter = jsonAdapter
    val parameterizedType = Types.newParameterizedType(
      List::class.java, FlyerProduct::class.java
    )
    listOfFlyerProductAdapter = moshi.adapter<List<FlyerProduct>>(
      parameterizedType, emptySet(), "items"
    )
  }
}
