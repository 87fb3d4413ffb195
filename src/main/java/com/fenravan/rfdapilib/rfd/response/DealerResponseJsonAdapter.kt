/*
 * Converts DealerResponse to and from a JSON object whose only known key is dealer, passing the
 * value to a Dealer adapter taken from Moshi at construction. Reading ignores every other key and
 * throws if dealer is null or never appears, while writing refuses a null response.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Dealer

class DealerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DealerResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("dealer")
    val dealerAdapter: JsonAdapter<Dealer> =
            moshi.adapter(Dealer::class.java, emptySet(), "dealer")

    override fun fromJson(reader: JsonReader): DealerResponse {
        var dealer: Dealer? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If dealer appears more than once, each occurrence overwrites the previous one,
                // so the last wins.
                0 -> dealer = dealerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealer", "dealer", reader)
                -1 -> {
                    reader.skipName()
                    // Skipping both the name and its value drops the whole unknown pair, keeping
                    // the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DealerResponse(
                dealer = dealer ?: throw Util.missingProperty("dealer", "dealer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DealerResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dealer")
        dealerAdapter.toJson(writer, value.dealer)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DealerResponse)"
}
