/*
 * Reads and writes VoteTotal as a JSON object with the integer keys reason_id, total and value.
 * fromJson stores each known key in a local and records in a bitmask which keys appeared. It then
 * builds the object through the Kotlin default-argument constructor, so absent keys take their
 * declared defaults. toJson always writes all three keys in that fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class VoteTotalJsonAdapter(moshi: Moshi) : JsonAdapter<VoteTotal>() {

    /**
     * Key order fixes selectName's result: 0 is reason_id, 1 is total and 2 is value, matching the
     * when branches.
     */
    private val options = JsonReader.Options.of("reason_id", "total", "value")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "reasonId")

    /**
     * Filled on the first fromJson and reused after that; Volatile publishes the reference to
     * other threads, though two concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<VoteTotal>? = null

    override fun fromJson(reader: JsonReader): VoteTotal {
        var localReasonId: Int = 0
        var localTotal: Int = 0
        var localValue: Int = 0
        // All bits set means every parameter takes its default, and each key found clears its bit.
        // For example, reading only total leaves mask -3, with bit 1 clear and bits 0 and 2 set,
        // so reasonId and value take defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localReasonId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reasonId",
                        "reason_id",
                        reader
                    )
                    // -2 clears bit 0 to mark reasonId as supplied; total and value clear bits 1
                    // and 2 with -3 and -5.
                    mask = mask and 4294967294L.toInt()
                }
                1 -> {
                    localTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "total",
                        "total",
                        reader
                    )
                    mask = mask and 4294967293L.toInt()
                }
                2 -> {
                    localValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "value_",
                        "value",
                        reader
                    )
                    mask = mask and 4294967291L.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature matches the synthetic constructor: three Ints, the default mask, and a
        // marker that is passed as null.
        val localConstructor: Constructor<VoteTotal> = this.constructorRef ?: VoteTotal::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java
        ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            localReasonId,
            localTotal,
            localValue,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: VoteTotal?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reason_id")
        intAdapter.toJson(writer, value_.reasonId)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VoteTotal)"
}
