/*
 * Converts Meta to and from a JSON object keyed flyer_id, page and total_items, using one shared
 * Int adapter. fromJson holds each value in a nullable Int, so a missing key stays null. It skips
 * keys it does not know and uses 0 for each missing value when it builds the Meta. toJson always
 * emits all three keys.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "flyer_id",
        "page",
        "total_items"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "flyerId"
    )

    override fun fromJson(reader: JsonReader): Meta {
        var flyerId: Int? = null
        var page: Int? = null
        var totalItems: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws instead of becoming 0, so only an absent key ends up as
                // the default.
                0 -> flyerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "flyerId",
                    "flyer_id", reader
                )
                1 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "page",
                    "page", reader
                )
                2 -> totalItems = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "totalItems",
                    "total_items", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"page": 2} yields Meta(flyerId = 0, page = 2, totalItems = 0).
        return Meta(
            flyerId = flyerId ?: 0,
            page = page ?: 0,
            totalItems = totalItems ?: 0
        )
    }

    /**
     * A null value throws here; callers that want nulls written must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Meta?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("flyer_id")
        intAdapter.toJson(writer, value.flyerId)

        writer.name("page")
        intAdapter.toJson(writer, value.page)

        writer.name("total_items")
        intAdapter.toJson(writer, value.totalItems)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Meta)"
    }
}
