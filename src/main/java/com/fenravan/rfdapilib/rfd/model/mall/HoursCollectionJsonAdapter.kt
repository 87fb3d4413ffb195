/*
 * Converts HoursCollection to and from a JSON object with keys meta and hours, handing each value
 * to a Moshi adapter for its type. fromJson reads keys in any order, skips unknown ones, and
 * records in a bitmask which keys were seen. It then builds the object through Kotlin's
 * default-argument constructor, so absent keys keep the class defaults. toJson writes both keys in
 * a fixed order.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HoursCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<HoursCollection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("meta", "hours")

    private val nullableHoursMetaAdapter: JsonAdapter<HoursMeta?> =
            moshi.adapter(HoursMeta::class.java, emptySet(), "meta")

    private val listOfHoursAdapter: JsonAdapter<List<Hours>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Hours::class.java),
                    emptySet(), "hours")

    @Volatile
    private var constructorRef: Constructor<HoursCollection>? = null

    override fun fromJson(reader: JsonReader): HoursCollection {
        reader.beginObject()
        var meta: HoursMeta? = null
        var hours: List<Hours>? = null
        // Every bit starts set, meaning "use the default". Reading meta clears bit 0 and reading
        // hours clears bit 1, so JSON with only hours leaves 0xFFFFFFFD and meta takes its default
        // of null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted here, so an explicit null and an absent key both end
                    // as null meta; hours, by contrast, throws on null.
                    meta = nullableHoursMetaAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    hours = listOfHoursAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours",
                            "hours", reader)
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
        val localConstructor: Constructor<HoursCollection> = this.constructorRef ?:
        HoursCollection::class.java.getDeclaredConstructor(HoursMeta::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
                meta,
                hours,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: HoursCollection?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        nullableHoursMetaAdapter.toJson(writer, value.meta)
        writer.name("hours")
        listOfHoursAdapter.toJson(writer, value.hours)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HoursCollection").append(')')
    }
}
