/*
 * Converts Hours to and from a JSON object with keys day, open_at, close_at and closed, using one
 * shared String adapter for the three text fields and a Boolean adapter for the flag. fromJson
 * accepts keys in any order, skips unknown ones and rejects a JSON null for any known key. It
 * passes a bitmask of the keys it saw to Kotlin's default-argument constructor, so missing keys
 * take the class defaults. toJson writes all four keys in a fixed order.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HoursJsonAdapter(moshi: Moshi) : JsonAdapter<Hours>() {
    private val options: JsonReader.Options = JsonReader.Options.of("day", "open_at", "close_at",
            "closed")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "day")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isClosed")

    @Volatile
    private var constructorRef: Constructor<Hours>? = null

    override fun fromJson(reader: JsonReader): Hours {
        // A primitive Boolean needs a starting value; if closed never appears, bit 3 stays set and
        // the constructor ignores this value in favour of the class default.
        var isClosed: Boolean = false
        reader.beginObject()
        var day: String? = null
        var openAt: String? = null
        var closeAt: String? = null
        // Bits 0 to 3 stand for day, open_at, close_at and closed, and a set bit means "take the
        // default". For input holding only day and closed, the mask ends as 0xFFFFFFF6, so openAt
        // and closeAt become empty strings.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    day = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day", "day",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    openAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openAt",
                            "open_at", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    closeAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closeAt",
                            "close_at", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isClosed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isClosed",
                            "closed", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName must consume it
                    // before skipValue drops its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<Hours> = this.constructorRef ?:
        Hours::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                day,
                openAt,
                closeAt,
                isClosed,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Hours?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day")
        stringAdapter.toJson(writer, value.day)
        writer.name("open_at")
        stringAdapter.toJson(writer, value.openAt)
        writer.name("close_at")
        stringAdapter.toJson(writer, value.closeAt)
        writer.name("closed")
        booleanAdapter.toJson(writer, value.isClosed)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Hours").append(')')
    }
}
