/*
 * Maps Settings.Posts, six Int fields, to and from JSON with Moshi. fromJson walks the object
 * once, feeding every matched key through the single Int adapter and clearing that key's bit in
 * mask0; unknown keys are consumed and dropped. It then calls the Kotlin defaults constructor,
 * cached after the first reflective lookup, so any keys the JSON omitted take the class's declared
 * defaults. toJson writes all six keys in the same order as options.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Settings_PostsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Settings.Posts>() {
    override fun toString(): String = "GeneratedJsonAdapter(Settings.Posts)"

    private val options: JsonReader.Options = JsonReader.Options.of("min_title_characters",
            "max_title_characters", "min_body_characters", "max_body_characters", "edit_time",
            "delete_time")

    /**
     * The only value adapter here, since every field is an Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "minTitleCharacters")

    @Volatile
    private var constructorRef: Constructor<Settings.Posts>? = null

    /**
     * A missing key is not an error; only an explicit JSON null for a known key throws, through
     * Util.unexpectedNull, naming both the Kotlin property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): Settings.Posts? {
        var minTitleCharacters: Int? = 0
        var maxTitleCharacters: Int? = 0
        var minBodyCharacters: Int? = 0
        var maxBodyCharacters: Int? = 0
        var editTime: Int? = 0
        var deleteTime: Int? = 0
        // Each read field clears its bit, so the defaults constructor only fills in missing ones.
        var mask0 = -1
        reader.beginObject()
        // hasNext turns false at the closing brace, after which endObject must be called before
        // the reader can move on.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    minTitleCharacters = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("minTitleCharacters", "min_title_characters",
                                    reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    maxTitleCharacters = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("maxTitleCharacters", "max_title_characters",
                                    reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    minBodyCharacters = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("minBodyCharacters", "min_body_characters",
                                    reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    maxBodyCharacters = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("maxBodyCharacters", "max_body_characters",
                                    reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    editTime = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("editTime", "edit_time", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    deleteTime = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deleteTime", "delete_time", reader)
                    // With all six keys present the mask ends at -64, with bits 0 to 5 all clear,
                    // so the constructor uses every read value and no default.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seven Int types: the six fields followed by the mask, then the marker type that selects
        // the defaults constructor over the primary one.
        val localConstructor: Constructor<Settings.Posts> = this.constructorRef
                ?: Settings.Posts::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(minTitleCharacters, maxTitleCharacters,
                minBodyCharacters, maxBodyCharacters, editTime, deleteTime, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Settings.Posts?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names here are literals kept apart from options, so a renamed key must change in
        // both places.
        writer.beginObject()
        writer.name("min_title_characters")
        intAdapter.toJson(writer, value.minTitleCharacters)
        writer.name("max_title_characters")
        intAdapter.toJson(writer, value.maxTitleCharacters)
        writer.name("min_body_characters")
        intAdapter.toJson(writer, value.minBodyCharacters)
        writer.name("max_body_characters")
        intAdapter.toJson(writer, value.maxBodyCharacters)
        writer.name("edit_time")
        intAdapter.toJson(writer, value.editTime)
        writer.name("delete_time")
        intAdapter.toJson(writer, value.deleteTime)
        writer.endObject()
    }
}
