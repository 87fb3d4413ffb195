/*
 * Maps OfferResponse to and from a JSON object whose one known field, "offer", is read and written
 * by the Offer adapter obtained from Moshi. Unknown names are skipped along with their values, and
 * a repeated "offer" keeps the last value. A null or missing "offer" throws instead of building
 * the response.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Offer

public class OfferResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OfferResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offer")

  private val offerAdapter: JsonAdapter<Offer> = moshi.adapter(Offer::class.java, emptySet(),
      "offer")

  override fun fromJson(reader: JsonReader): OfferResponse {
    var mutable_offer: Offer? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val result = offerAdapter.fromJson(reader)
          // The offer property is non-nullable, so an explicit JSON null for "offer" fails here
          // rather than later.
          if (result == null) {
            throw Util.unexpectedNull("offer", "offer", reader)
          }
          mutable_offer = result
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = OfferResponse(
        offer = mutable_offer ?: throw Util.missingProperty("offer", "offer", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: OfferResponse?) {
    if (value_ == null) {
      // Nulls are refused here; callers who need null output must use the nullSafe wrapper that
      // the message names.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offer")
    offerAdapter.toJson(writer, value_.offer)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OfferResponse)"
}
