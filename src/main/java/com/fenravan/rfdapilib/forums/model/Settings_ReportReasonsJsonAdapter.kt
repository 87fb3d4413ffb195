/*
 * Handles Settings.ReportReasons as a JSON object holding an Int reason_id and a String reason,
 * through Moshi. fromJson reads each known key through its adapter, clears the key's bit in mask0,
 * and passes the values plus the mask to the Kotlin defaults constructor cached in constructorRef.
 * toJson writes both keys.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Settings_ReportReasonsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Settings.ReportReasons>() {
    override fun toString(): String = "GeneratedJsonAdapter(Settings.ReportReasons)"

    private val options: JsonReader.Options = JsonReader.Options.of("reason_id", "reason")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "reasonId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "reason")

    @Volatile
    private var constructorRef: Constructor<Settings.ReportReasons>? = null

    override fun fromJson(reader: JsonReader): Settings.ReportReasons? {
        var reasonId: Int? = 0
        // Starts as null because String has no zero value; if reason is absent, null reaches the
        // constructor with bit 1 still set, so the declared default is used instead.
        var reason: String? = null
        // Each read field clears its bit, so the defaults constructor only fills in missing ones.
        var mask0 = -1
        // A JSON null or an array where an object is expected makes beginObject fail before any
        // field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reasonId = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("reasonId", "reason_id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    reason = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("reason", "reason", reader)
                    // Both keys present leave the mask at -4; only reason_id present leaves -2,
                    // keeping bit 1 set for reason.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Here the mask is the second Int parameter, after reasonId and the String.
        val localConstructor: Constructor<Settings.ReportReasons> = this.constructorRef
                ?: Settings.ReportReasons::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(reasonId, reason, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Settings.ReportReasons?) {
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
}
