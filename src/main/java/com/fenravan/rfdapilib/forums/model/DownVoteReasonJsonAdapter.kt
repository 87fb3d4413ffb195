/*
 * Reads and writes DownVoteReason as a JSON object for Moshi. Both properties are required, so
 * fromJson keeps nullable locals, uses null to mean "not seen", and calls the primary constructor
 * directly without any mask or reflection.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DownVoteReasonJsonAdapter(moshi: Moshi) : JsonAdapter<DownVoteReason>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reason_id", "reason")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "reasonId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "reason")

    override fun fromJson(reader: JsonReader): DownVoteReason {
        var reasonId: Int? = null
        var reason: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null throws unexpectedNull at once; a repeated
                // key overwrites the earlier value.
                0 -> reasonId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reasonId", "reason_id", reader)
                1 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty, so no partly
        // filled object is returned.
        return DownVoteReason(
                reasonId = reasonId ?: throw Util.missingProperty("reasonId", "reason_id", reader),
                reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; both keys are always written, reason_id
     * first.
     */
    override fun toJson(writer: JsonWriter, value: DownVoteReason?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reason_id")
        intAdapter.toJson(writer, value.reasonId)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DownVoteReason)"
    }

}
