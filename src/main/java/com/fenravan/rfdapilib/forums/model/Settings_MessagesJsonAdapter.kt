/*
 * Reads and writes Settings.Messages as a JSON object with five keys through Moshi, two of them
 * Boolean and three Int. In fromJson, each key is routed by its index in options to the matching
 * adapter, and its bit in mask0 is cleared, while absent keys keep their bit. The collected values
 * and the mask go to the Kotlin defaults constructor. That constructor is looked up by reflection
 * on first use and kept in constructorRef for later calls. toJson emits every key, whatever its
 * value.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Settings_MessagesJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Settings.Messages>() {
    override fun toString(): String = "GeneratedJsonAdapter(Settings.Messages)"

    /**
     * selectName returns an index into this list, which the when branches below hardcode;
     * reordering names here without changing the branches would send values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allow_attachments",
            "max_attachments", "max_attach_filesize", "allow_mass", "edit_time")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isAllowAttachments")

    /**
     * Shared by the three Int keys: max_attachments, max_attach_filesize and edit_time.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "maxAttachments")

    @Volatile
    private var constructorRef: Constructor<Settings.Messages>? = null

    /**
     * Keys may arrive in any order and may repeat; a repeated key overwrites the earlier value and
     * clears the same bit again, which leaves the mask unchanged.
     */
    override fun fromJson(reader: JsonReader): Settings.Messages? {
        var isAllowAttachments: Boolean? = false
        var maxAttachments: Int? = 0
        var maxAttachFilesize: Int? = 0
        var isAllowMass: Boolean? = false
        var editTime: Int? = 0
        // Each read field clears its bit, so the defaults constructor only fills in missing ones.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isAllowAttachments = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isAllowAttachments", "allow_attachments",
                                    reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    maxAttachments = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("maxAttachments", "max_attachments", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    maxAttachFilesize = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("maxAttachFilesize", "max_attach_filesize",
                                    reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isAllowMass = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isAllowMass", "allow_mass", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    editTime = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("editTime", "edit_time", reader)
                    // Bit 4 is the last of five; if only edit_time is present the mask ends as
                    // -17, so bits 0 to 3 stay set and the other four fields use their defaults.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameter types must match the declared order Boolean, Int, Int, Boolean, Int, then the
        // mask Int and the marker; otherwise getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<Settings.Messages> = this.constructorRef
                ?: Settings.Messages::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(isAllowAttachments, maxAttachments, maxAttachFilesize,
                isAllowMass, editTime, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Settings.Messages?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Values are written with no check against defaults, so reading this output back clears
        // all five mask bits.
        writer.beginObject()
        writer.name("allow_attachments")
        booleanAdapter.toJson(writer, value.isAllowAttachments)
        writer.name("max_attachments")
        intAdapter.toJson(writer, value.maxAttachments)
        writer.name("max_attach_filesize")
        intAdapter.toJson(writer, value.maxAttachFilesize)
        writer.name("allow_mass")
        booleanAdapter.toJson(writer, value.isAllowMass)
        writer.name("edit_time")
        intAdapter.toJson(writer, value.editTime)
        writer.endObject()
    }
}
