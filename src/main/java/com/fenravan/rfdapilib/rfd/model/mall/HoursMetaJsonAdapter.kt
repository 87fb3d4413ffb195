/*
 * Converts HoursMeta to and from a JSON object with keys start_date and end_date, sharing one
 * String adapter for both. fromJson takes keys in any order, skips unknown names and throws on a
 * JSON null for either key. It hands a bitmask of the keys it saw to Kotlin's default-argument
 * constructor, so a missing date stays an empty string. toJson writes both keys, start_date first.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HoursMetaJsonAdapter(moshi: Moshi) : JsonAdapter<HoursMeta>() {
    private val options: JsonReader.Options = JsonReader.Options.of("start_date", "end_date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "startDate")

    @Volatile
    private var constructorRef: Constructor<HoursMeta>? = null

    override fun fromJson(reader: JsonReader): HoursMeta {
        reader.beginObject()
        var startDate: String? = null
        var endDate: String? = null
        // Bit 0 stands for start_date and bit 1 for end_date. An object with only end_date leaves
        // the mask at 0xFFFFFFFD, so startDate takes its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startDate",
                            "start_date", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    endDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endDate",
                            "end_date", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<HoursMeta> = this.constructorRef ?:
        HoursMeta::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter, which only serves to tell this constructor
        // apart from the primary one.
        return localConstructor.newInstance(
                startDate,
                endDate,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: HoursMeta?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start_date")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        stringAdapter.toJson(writer, value.endDate)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("HoursMeta").append(')')
    }
}
