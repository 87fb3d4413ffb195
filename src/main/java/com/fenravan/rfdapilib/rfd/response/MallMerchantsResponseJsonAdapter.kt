/*
 * Reads and writes the JSON object carrying a "merchants" array as MallMerchantsResponse. The init
 * block builds the List<Merchant> type and fetches its adapter from Moshi once. fromJson collects
 * that one value while skipping every other key, and toJson emits it under the same name.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.mall.Merchant
import com.squareup.moshi.Types

class MallMerchantsResponseJsonAdapter(moshi: Moshi):JsonAdapter<MallMerchantsResponse>(){
  private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("merchants"))
  private val listOfMerchantAdapter: JsonAdapter<List<Merchant>>
  override fun toString(): String {
    // Capacity 43 fits the label exactly: 21 prefix characters, 21 for the type name and 1 for the
    // parenthesis.
    val sb = StringBuilder(43)
    sb.append("GeneratedJsonAdapter(").append("MallMerchantsResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): MallMerchantsResponse {
    var merchants: List<Merchant>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null throws here, while an absent key throws only after the loop ends.
        0 -> merchants =
          listOfMerchantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchants", "merchants", reader)
      }
    }
    reader.endObject()
    return MallMerchantsResponse(
      merchants = merchants ?: throw Util.missingProperty("merchants", "merchants", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MallMerchantsResponse?) {
    // Throws for a null response, so writing JSON null needs the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("merchants")
    listOfMerchantAdapter.toJson(writer, value.merchants)
    writer.endObject()
  }

  init {
    val parameterizedType = Types.newParameterizedType(
      List::class.java, Merchant::class.java
    )
    listOfMerchantAdapter = moshi.adapter<List<Merchant>>(
      parameterizedType, emptySet(), "merchants"
    )
  }
}
