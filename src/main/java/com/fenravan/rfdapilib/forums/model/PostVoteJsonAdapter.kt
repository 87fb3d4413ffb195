/*
 * Reads and writes PostVote as a JSON object with total_up and total_down keys, decoding both
 * through one Int adapter obtained from the Moshi instance.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostVoteJsonAdapter(moshi: Moshi) : JsonAdapter<PostVote>() {
    /**
     * selectName returns a key's index in this list, 0 or 1, and returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total_up", "total_down")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "totalUp")

    override fun fromJson(reader: JsonReader): PostVote {
        var totalUp: Int? = null
        var totalDown: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null throws. A missing key falls back to 0 below, so
                // {"total_up":5} gives PostVote(5, 0).
                0 -> totalUp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalUp", "total_up", reader)
                1 -> totalDown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalDown", "total_down", reader)
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostVote(totalUp = totalUp ?: 0, totalDown = totalDown ?: 0)
    }

    override fun toJson(writer: JsonWriter, value: PostVote?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_up")
        intAdapter.toJson(writer, value.totalUp)
        writer.name("total_down")
        intAdapter.toJson(writer, value.totalDown)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostVote)"
}
