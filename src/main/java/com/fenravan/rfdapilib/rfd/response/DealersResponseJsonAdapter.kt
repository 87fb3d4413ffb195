/*
 * Maps DealersResponse to a JSON object with a single items key holding a dealer list, using an
 * adapter that Moshi builds for the parameterized type List<Dealer>. fromJson tolerates extra keys
 * but throws on a null or absent items value. toJson writes only items and rejects a null
 * response.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Dealer
import com.squareup.moshi.Types
import java.lang.reflect.Type

class DealersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DealersResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("items")
    /**
     * The parameterized type keeps Dealer as the element type, which a plain List class would lose
     * to erasure.
     */
    val listOfDealerAdapter: JsonAdapter<List<Dealer>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, *arrayOf<Type>(Dealer::class.java)), emptySet(), "dealers")

    override fun fromJson(reader: JsonReader): DealersResponse {
        var dealers: List<Dealer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both the property name dealers and the JSON key items are passed so that errors
                // show how they map to each other.
                0 -> dealers = listOfDealerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealers", "items", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DealersResponse(
                dealers = dealers ?: throw Util.missingProperty("dealers", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DealersResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfDealerAdapter.toJson(writer, value.dealers)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DealersResponse)"
}
