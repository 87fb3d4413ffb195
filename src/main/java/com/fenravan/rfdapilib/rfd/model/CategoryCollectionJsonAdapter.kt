/*
 * Converts CategoryCollection to and from a JSON object with primary and secondary keys. fromJson
 * reads them in any order, throws on an explicit null and skips unknown keys. It passes the
 * values, plus a mask of the keys seen, to the defaults constructor, which it finds by reflection
 * once and caches. toJson writes both keys every time.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryCollectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryCollection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("primary", "secondary")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "primary")

    private val intArrayAdapter: JsonAdapter<IntArray> =
            moshi.adapter(IntArray::class.java, emptySet(), "secondary")

    @Volatile
    private var constructorRef: Constructor<CategoryCollection>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CategoryCollection)"

    override fun fromJson(reader: JsonReader): CategoryCollection {
        // secondary stays null when its key is absent; the set mask bit then makes the constructor
        // use the empty-array default instead of this null.
        var primary: Int? = 0
        var secondary: IntArray? = null
        // A cleared bit marks a field read from JSON; set bits make the constructor use its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    primary = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary",
                            "primary", reader)
                    // Example: JSON holding only secondary clears bit 1 and leaves bit 0 set,
                    // giving mask -3, so primary takes its default of 0.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    secondary = intArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secondary",
                            "secondary", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Synthetic defaults constructor: fields plus the mask and a marker argument.
        val localConstructor: Constructor<CategoryCollection> = constructorRef ?:
        CategoryCollection::class.java.getDeclaredConstructor(Int::class.java, IntArray::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // The trailing null fills the marker parameter; the mask tells the constructor which of
        // the two fields came from JSON.
        return localConstructor.newInstance(primary, secondary, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CategoryCollection?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primary")
        intAdapter.toJson(writer, value.primary)
        writer.name("secondary")
        // secondary is never null, so the IntArray adapter always receives an array.
        intArrayAdapter.toJson(writer, value.secondary)
        writer.endObject()
    }
}
