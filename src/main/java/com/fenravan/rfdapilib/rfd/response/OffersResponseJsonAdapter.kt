/*
 * Reads and writes OffersResponse as a JSON object with "meta" and "items" fields, and hands each
 * value to an adapter that Moshi supplies. Reading accepts the two fields in any order, skips
 * unknown names, and lets a repeated key overwrite the earlier value. An explicit null throws at
 * once, while an absent field throws only once the object closes. Writing always emits "meta"
 * before "items".
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Meta
import com.fenravan.rfdapilib.rfd.model.Offer

public class OffersResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OffersResponse>() {
  /**
   * selectName returns 0 for "meta", 1 for "items" and -1 for anything else, matching the branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("meta", "items")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  private val listOfOfferAdapter: JsonAdapter<List<Offer>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Offer::class.java), emptySet(), "offers")

  override fun fromJson(reader: JsonReader): OffersResponse {
    var mutable_meta: Meta? = null
    var mutable_offers: List<Offer>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val result = metaAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("meta", "meta", reader)
          }
          mutable_meta = result
        }
        1 -> {
          val result = listOfOfferAdapter.fromJson(reader)
          if (result == null) {
            // The error names both the Kotlin property "offers" and the JSON key "items", so
            // either can be traced.
            throw Util.unexpectedNull("offers", "items", reader)
          }
          mutable_offers = result
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run only after endObject, so the whole object is consumed before a missing field
    // is reported.
    val result = OffersResponse(
        meta = mutable_meta ?: throw Util.missingProperty("meta", "meta", reader),
        offers = mutable_offers ?: throw Util.missingProperty("offers", "items", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: OffersResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.name("items")
    listOfOfferAdapter.toJson(writer, value_.offers)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OffersResponse)"
}
