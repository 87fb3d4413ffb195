/*
 * Converts Author to and from a three-key JSON object. fromJson reads author_id, full_name and
 * image_id in any order and throws on an explicit null for any of them. It builds Author through
 * its defaults constructor, so absent keys keep the property defaults. toJson always writes all
 * three keys. The reflective constructor is cached after the first read.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Author>() {
    private val options: JsonReader.Options = JsonReader.Options.of("author_id",
            "full_name", "image_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "authorId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "fullname")

    @Volatile
    private var constructorRef: Constructor<Author>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Author)"

    override fun fromJson(reader: JsonReader): Author {
        // authorId and imageId start at 0 because the primitive int parameters cannot receive
        // null; fullname stays null only while its mask bit stays set.
        var authorId: Int? = 0
        var fullname: String? = null
        var imageId: Int? = 0
        // A cleared bit marks a field read from JSON; set bits make the constructor use its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    authorId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorId",
                            "author_id", reader)
                    // Example: JSON holding only full_name clears bit 1, giving mask -3, so
                    // authorId and imageId fall back to their default of 0.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    fullname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullname",
                            "full_name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId",
                            "image_id", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Synthetic defaults constructor: fields plus the mask and a marker argument.
        val localConstructor: Constructor<Author> = constructorRef ?:
        Author::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
                Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        return localConstructor.newInstance(authorId, fullname, imageId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Author?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("author_id")
        intAdapter.toJson(writer, value.authorId)
        writer.name("full_name")
        stringAdapter.toJson(writer, value.fullname)
        writer.name("image_id")
        intAdapter.toJson(writer, value.imageId)
        writer.endObject()
    }
}
