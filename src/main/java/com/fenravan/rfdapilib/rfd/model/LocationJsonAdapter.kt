/*
 * Reads and writes Location as a JSON object with the keys city, province, province_code and slug.
 * fromJson puts each known key into a nullable local, so a null there means the key was absent. It
 * skips unknown keys and then uses an empty string for any key that never appeared. toJson writes
 * all four keys through the same String adapter.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "city",
        "province",
        "province_code",
        "slug"
    )

    /**
     * One String adapter is shared by all four fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "city"
    )

    override fun fromJson(reader: JsonReader): Location {
        var city: String? = null
        var province: String? = null
        var provinceCode: String? = null
        var slug: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws, so a local can only stay null when its key is
                // missing; a duplicate key keeps the last value.
                0 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "city",
                    "city", reader
                )
                1 -> province = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "province",
                    "province", reader
                )
                2 -> provinceCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "provinceCode",
                    "province_code", reader
                )
                3 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slug",
                    "slug", reader
                )
                -1 -> {
                    // selectName returns -1 for names outside options, and both the name and its
                    // value must be consumed so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These empty-string fallbacks are written here, separately from the defaults declared in
        // Location itself.
        return Location(
            city = city ?: "",
            province = province ?: "",
            provinceCode = provinceCode ?: "",
            slug = slug ?: ""
        )
    }

    override fun toJson(writer: JsonWriter, value: Location?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("city")
        stringAdapter.toJson(writer, value.city)

        writer.name("province")
        stringAdapter.toJson(writer, value.province)

        writer.name("province_code")
        stringAdapter.toJson(writer, value.provinceCode)

        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Location)"
    }
}
