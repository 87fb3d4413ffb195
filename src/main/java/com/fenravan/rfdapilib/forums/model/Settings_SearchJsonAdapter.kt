/*
 * Converts a JSON object with the keys min_characters and max_characters to and from
 * Settings.Search. Reading fills two ints and a bit mask that records which keys were present. It
 * then builds the object through the Kotlin default-arguments constructor, which is looked up by
 * reflection once and cached in constructorRef. Writing emits both keys every time.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Settings_SearchJsonAdapter(moshi: Moshi) : JsonAdapter<Settings.Search>() {

    /**
     * The index order here gives the results 0 and 1 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min_characters", "max_characters")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "minCharacters")

    /**
     * Volatile makes a cached constructor visible to other threads. If two threads race, each
     * looks it up and stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Settings.Search>? = null

    override fun fromJson(reader: JsonReader): Settings.Search {
        var minCharacters = 0
        var maxCharacters = 0
        // Each bit still set tells the default constructor to use that parameter's default value
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a key that is present throws here and does not fall back to
                    // the default.
                    minCharacters = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minCharacters", "min_characters", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    maxCharacters = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxCharacters", "max_characters", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input with only max_characters leaves mask0 as -1 and not 2, which is -3. Bit 0
        // stays set, so minCharacters takes its declared default instead of the placeholder 0.
        val localConstructor: Constructor<Settings.Search> = this.constructorRef
                ?: Settings.Search::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(
                minCharacters,
                maxCharacters,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Settings.Search?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("min_characters")
        intAdapter.toJson(writer, value.minCharacters)

        writer.name("max_characters")
        intAdapter.toJson(writer, value.maxCharacters)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Settings.Search)"
    }
}
