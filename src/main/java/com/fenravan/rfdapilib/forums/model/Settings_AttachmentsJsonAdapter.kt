/*
 * Converts Settings.Attachments to and from a JSON object with the keys enabled, max_file_size and
 * max_per_post, using Moshi. fromJson matches each key by its index in options and reads the value
 * through the shared Boolean or Int adapter. It records which keys it saw in a bit mask. It then
 * builds the object through the Kotlin defaults constructor, which is found once by reflection and
 * cached in constructorRef. toJson writes all three keys back in a fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Settings_AttachmentsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Settings.Attachments>() {
    override fun toString(): String = "GeneratedJsonAdapter(Settings.Attachments)"

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "max_file_size",
            "max_per_post")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isEnabled")

    /**
     * One Int adapter serves both max_file_size and max_per_post.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "maxFileSize")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing may
     * both look it up and store the same result.
     */
    @Volatile
    private var constructorRef: Constructor<Settings.Attachments>? = null

    override fun fromJson(reader: JsonReader): Settings.Attachments? {
        var isEnabled: Boolean? = false
        var maxFileSize: Int? = 0
        var maxPerPost: Int? = 0
        // Each read field clears its bit, so the defaults constructor only fills in missing ones.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isEnabled = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    maxFileSize = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("maxFileSize", "max_file_size", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    maxPerPost = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("maxPerPost", "max_per_post", reader)
                    // Example: for {"enabled":true,"max_per_post":5} the mask goes -1, -2, -6,
                    // leaving only bit 1 set, so maxFileSize takes its declared default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Settings.Attachments> = this.constructorRef
                ?: Settings.Attachments::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(isEnabled, maxFileSize, maxPerPost, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Settings.Attachments?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("max_file_size")
        intAdapter.toJson(writer, value.maxFileSize)
        writer.name("max_per_post")
        intAdapter.toJson(writer, value.maxPerPost)
        writer.endObject()
    }
}
