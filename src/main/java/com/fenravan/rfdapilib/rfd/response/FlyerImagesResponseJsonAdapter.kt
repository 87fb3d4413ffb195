/*
 * Converts FlyerImagesResponse to and from a JSON object with one known key, images, whose array
 * is handled by a List<Image> adapter obtained from Moshi in the constructor. fromJson scans all
 * keys, keeps the last images value, skips the rest and throws if images is null or missing.
 * toJson writes images alone and refuses a null response.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Image
import com.squareup.moshi.Types
import java.lang.reflect.Type

class FlyerImagesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FlyerImagesResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("images")
    /**
     * The element type Image is carried in the parameterized type so that each array entry is
     * decoded by the Image adapter.
     */
    val listOfImageAdapter: JsonAdapter<List<Image>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, *arrayOf<Type>(Image::class.java)), emptySet(), "images")

    override fun toString(): String = "GeneratedJsonAdapter(FlyerImagesResponse)"

    override fun fromJson(reader: JsonReader): FlyerImagesResponse {
        var images: List<Image>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "images": null fails here, while a missing key fails only after the
                // object is closed.
                0 -> images = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FlyerImagesResponse(
                images = images ?: throw Util.missingProperty("images", "images", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FlyerImagesResponse?) {
        // Null input is refused rather than written as a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        listOfImageAdapter.toJson(writer, value.images)
        writer.endObject()
    }
}
