/*
 * Converts Image to and from a JSON object with the keys image_id, width and height, all handled
 * by one shared Int adapter. fromJson accepts keys in any order, skips unknown ones and clears a
 * bit in a mask for each known key it reads. It then builds the Image through a reflected
 * constructor that takes the three values, the mask and a marker. That constructor is looked up on
 * first use and cached.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    /**
     * The index order here sets the branch numbers in fromJson: 0 is image_id, 1 is width and 2 is
     * height.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "image_id",
        "width",
        "height"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "imageId"
    )

    /**
     * Filled lazily by the first fromJson call; concurrent first calls may each do the lookup, and
     * each finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Image>? = null

    override fun fromJson(reader: JsonReader): Image {
        var imageId: Int = 0
        var width: Int = 0
        var height: Int = 0
        // Each cleared bit marks a property read from JSON; the synthetic
        // default constructor fills in the defaults for the remaining ones.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under a present key throws instead of falling back to a default,
                    // and a repeated key overwrites the earlier value.
                    imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imageId",
                        "image_id", reader
                    )
                    // Clears bit 0; if only width is present, mask0 ends as 0xfffffffd, so imageId
                    // and height take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "width",
                        "width", reader
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height",
                        "height", reader
                    )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Image> = this.constructorRef
            ?: Image::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            imageId,
            width,
            height,
            mask0,
            null
        )
    }

    /**
     * Writes all three keys in this fixed order, whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value: Image?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("image_id")
        intAdapter.toJson(writer, value.imageId)

        writer.name("width")
        intAdapter.toJson(writer, value.width)

        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Image)"
    }
}
