/*
 * Converts ForumsApiResponse to and from a JSON object with one key, forums, whose array is
 * handled by a Moshi adapter for List<Forum>. fromJson skips unknown keys and throws when forums
 * is null or missing, while an empty array yields an empty list. toJson writes the same single
 * key.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.Forum

class ForumsApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ForumsApiResponse>() {

    private val options = JsonReader.Options.of("forums")
    /**
     * Built from a parameterized List<Forum> type so Moshi resolves the element adapter, because a
     * raw List class carries no element type.
     */
    private val listOfForumAdapter = moshi.adapter<List<Forum>>(
        Types.newParameterizedType(List::class.java, Forum::class.java),
        emptySet(), "forums"
    )

    override fun fromJson(reader: JsonReader): ForumsApiResponse {
        var localForums: List<Forum>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localForums = listOfForumAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "forums",
                        "forums",
                        reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key check runs only after endObject, since the key may appear anywhere in
        // the object.
        return ForumsApiResponse(
            forums = localForums ?: throw Util.missingProperty(
                "forums",
                "forums",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForumsApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forums")
        listOfForumAdapter.toJson(writer, value_.forums)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ForumsApiResponse)"
}
