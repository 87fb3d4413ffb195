/*
 * Converts Pager to and from JSON with Moshi, writing all five counts under their snake_case keys
 * and reading them back in any order. While reading it records in a bit mask which keys were seen.
 * It then builds the Pager through a reflective constructor that applies the Kotlin default for
 * every unseen key, caching that constructor after its first lookup.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PagerJsonAdapter(moshi: Moshi):JsonAdapter<Pager>(){
    /**
     * Key order here fixes the indexes that selectName returns in fromJson, so the when branches 0
     * to 4 must follow it.
     */
    private val options = JsonReader.Options.of("total", "per_page", "total_on_page", "total_pages", "page")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "total")
    /**
     * Two threads may both look the constructor up on first use, which only repeats the lookup,
     * and volatile makes the stored reference visible to other threads.
     */
    @Volatile private var constructorRef: Constructor<Pager>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Pager)"
    }

    override fun toJson(writer: JsonWriter, value: Pager?) {
        // Null is rejected here; callers wanting null output must wrap the adapter with
        // nullSafe().
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("per_page")
        intAdapter.toJson(writer, value.perPage)
        writer.name("total_on_page")
        intAdapter.toJson(writer, value.totalOnPage)
        writer.name("total_pages")
        intAdapter.toJson(writer, value.totalPages)
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Pager? {
        var result0: Int? = 0
        var result1: Int? = 0
        var result2: Int? = 0
        var result3: Int? = 0
        var result4: Int? = 0

        // Bit n set means the nth property was absent and must take its default; all bits start
        // set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    // total
                    result0 = intAdapter.fromJson(reader)
                    if (result0 == null) {
                        // An explicit JSON null fails here instead of falling back to the default.
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                    // Clears bit 0 to mark total as present; later branches clear bits 1 to 4 the
                    // same way.
                    mask0 = mask0 and (1.toLong().inv()).toInt()
                }
                1 -> {
                    // per_page
                    result1 = intAdapter.fromJson(reader)
                    if (result1 == null) {
                        throw Util.unexpectedNull("perPage", "per_page", reader)
                    }
                    mask0 = mask0 and (2.toLong().inv()).toInt()
                }
                2 -> {
                    // total_on_page
                    result2 = intAdapter.fromJson(reader)
                    if (result2 == null) {
                        throw Util.unexpectedNull("totalOnPage", "total_on_page",
                            reader)
                    }
                    mask0 = mask0 and (4.toLong().inv()).toInt()
                }
                3 -> {
                    // total_pages
                    result3 = intAdapter.fromJson(reader)
                    if (result3 == null) {
                        throw Util.unexpectedNull("totalPages", "total_pages", reader)
                    }
                    mask0 = mask0 and (8.toLong().inv()).toInt()
                }
                4 -> {
                    // page
                    result4 = intAdapter.fromJson(reader)
                    if (result4 == null) {
                        throw Util.unexpectedNull("page", "page", reader)
                    }
                    mask0 = mask0 and (16.toLong().inv()).toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<Pager> = this.constructorRef ?:
        Pager::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // The mask and the trailing null marker argument select the Kotlin default for every set
        // bit. For example, JSON with only total and page gives mask -1 & ~1 & ~16 = -18, so
        // perPage, totalOnPage and totalPages take their defaults.
        return localConstructor.newInstance(result0, result1, result2, result3, result4, mask0,
            null)
    }
}
