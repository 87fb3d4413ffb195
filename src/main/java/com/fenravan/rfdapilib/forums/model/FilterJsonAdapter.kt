/*
 * Reads and writes a Filter as a JSON object with the keys sort_field, category_id and
 * trader_type. fromJson matches each key by its index in options, decodes it with the shared
 * string or int adapter, and clears a bit in a mask. The values read and the mask then go to
 * Filter's Kotlin defaults constructor, which is looked up by reflection once and then cached.
 * toJson writes the same three keys in a fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FilterJsonAdapter(moshi: Moshi) : JsonAdapter<Filter>() {
    /**
     * selectName returns an index into this list, so the cases 0, 1 and 2 in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sort_field", "category_id",
            "trader_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "sortField")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "categoryId")

    /**
     * Volatile, so a constructor cached by one thread is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Filter>? = null

    override fun fromJson(reader: JsonReader): Filter {
        var sortField: String? = null
        // This starting 0 never reaches Filter when category_id is absent, because bit 1 stays set
        // and the constructor uses its own default instead.
        var categoryId: Int? = 0
        var traderType: String? = null
        // Each cleared bit tells the defaults constructor that the matching value was read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sortField = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sortField", "sort_field", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    categoryId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("categoryId", "category_id", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    traderType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("traderType", "trader_type", reader)
                    // Bit 2 is never cleared, so the third constructor argument always takes its
                    // default. For example, a body with only trader_type leaves mask0 =
                    // 0xfffffff7, and sortField, categoryId and that third value all use their
                    // defaults.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Filter> = this.constructorRef
                ?: Filter::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
                        Int::class.java, String::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. The 0 passed as the third argument is
        // replaced by its default because bit 2 is set.
        return localConstructor.newInstance(sortField, categoryId, 0, traderType, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Filter?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sort_field")
        stringAdapter.toJson(writer, value.sortField)
        writer.name("category_id")
        intAdapter.toJson(writer, value.categoryId)
        writer.name("trader_type")
        stringAdapter.toJson(writer, value.traderType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Filter)"
    }
}
