/*
 * Converts ForumResponse to and from a JSON object whose single key, forum, holds a Forum, and
 * hands the nested value to Moshi's Forum adapter. fromJson skips unknown keys and throws if forum
 * is null or absent. toJson writes only that key.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.Forum

class ForumResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ForumResponse>() {

    private val options = JsonReader.Options.of("forum")
    private val forumAdapter = moshi.adapter<Forum>(Forum::class.java, emptySet(), "forum")

    override fun fromJson(reader: JsonReader): ForumResponse {
        // Stays null until the key is seen, so a missing forum can be detected and reported after
        // the object closes; a repeated key keeps the last value.
        var localForum: Forum? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localForum = forumAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "forum",
                        "forum",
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
        return ForumResponse(
            forum = localForum ?: throw Util.missingProperty(
                "forum",
                "forum",
                reader
            )
        )
    }

    /**
     * Null input is rejected; callers who need to write nulls must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ForumResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum")
        forumAdapter.toJson(writer, value_.forum)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ForumResponse)"
}
