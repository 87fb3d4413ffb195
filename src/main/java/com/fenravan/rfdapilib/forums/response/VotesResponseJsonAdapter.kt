/*
 * Converts VotesResponse to and from JSON with Moshi, delegating the "votes" array to a list
 * adapter for VoteTotal obtained from the Moshi instance passed in. Reading walks the object's
 * names, keeps the last "votes" value and skips all others; writing always emits the single
 * "votes" field.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.VoteTotal

class VotesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VotesResponse>() {

    /**
     * Index 0 from selectName means the name matched "votes"; -1 means any other name.
     */
    private val options = JsonReader.Options.of("votes")
    private val listOfVoteTotalAdapter: JsonAdapter<List<VoteTotal>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, VoteTotal::class.java), emptySet(), "votes")

    override fun fromJson(reader: JsonReader): VotesResponse? {
        var votes: List<VoteTotal>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "votes" is rejected here rather than stored.
                0 -> votes = listOfVoteTotalAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("votes", "votes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A missing "votes" key fails only after the whole object has been consumed.
        return VotesResponse(votes ?: throw Util.missingProperty("votes", "votes", reader))
    }

    override fun toJson(writer: JsonWriter, value: VotesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("votes")
        listOfVoteTotalAdapter.toJson(writer, value.votes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VotesResponse)"
}
