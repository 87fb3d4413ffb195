/*
 * Reads and writes Attachment as a JSON object for Moshi. fromJson matches each key to an index in
 * options, reads it with one of three shared adapters, and clears that key's bit in mask0. It then
 * calls Attachment's synthetic default-argument constructor, found by reflection and cached, so
 * that keys absent from the JSON take the defaults declared on Attachment. toJson writes all nine
 * keys in a fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class AttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<Attachment>() {
    @Volatile
    private var constructorRef: Constructor<Attachment>? = null
    /**
     * The position of each name here is the index selectName returns, so the when cases 0 to 8 in
     * fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachment_id", "post_id", "topic_id", "file_name", "file_type", "file_size", "created_time", "description", "dam_image_id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "attachmentId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "fileName")
    /**
     * Only createdTime accepts JSON null; every other property throws unexpectedNull when the
     * value is null.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter<Instant?>(Instant::class.java, emptySet(), "createdTime")

    override fun fromJson(reader: JsonReader): Attachment {
        // These starting values are only placeholders: for any key that is never read, its bit
        // stays set and the constructor uses the Attachment default instead.
        var attachmentId: Int = 0
        var postId: Int = 0
        var topicId: Int = 0
        var fileName: String? = null
        var fileType: String? = null
        var fileSize: Int = 0
        var createdTime: Instant? = null
        var description: String? = null
        var damImageId: Int = 0
        // Each property read clears its bit so the default constructor keeps the read value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, and that key and its value are
            // skipped; a repeated key is read again and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    attachmentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentId", "attachment_id", reader)
                    // Bit 0 maps to attachmentId. For example, reading only attachment_id and
                    // file_size turns mask0 from -1 into 0xfffffffe and then 0xffffffde, so the
                    // constructor keeps those two values and defaults the other seven.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    postId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postId", "post_id", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    topicId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId", "topic_id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName", "file_name", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fileType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileType", "file_type", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    fileSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize", "file_size", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // An explicit JSON null is stored and its bit cleared, which gives the same
                    // null as the default.
                    createdTime = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    damImageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("damImageId", "dam_image_id", reader)
                    // Bit 8 (0x100) is the last property bit; Attachment has nine properties, so
                    // one int mask is enough.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match Attachment's constructor in order: the nine property
        // types, then an int for the mask and the default-constructor marker.
        val localConstructor: Constructor<Attachment> = this.constructorRef
                ?: Attachment::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Instant::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // The argument after the mask is the marker slot, which is passed as null.
        return localConstructor.newInstance(
                attachmentId,
                postId,
                topicId,
                fileName,
                fileType,
                fileSize,
                createdTime,
                description,
                damImageId,
                mask0,
                null
        )
    }

    /**
     * A null value throws instead of writing JSON null; each property is written through the same
     * adapter that fromJson uses for it.
     */
    override fun toJson(writer: JsonWriter, value: Attachment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachment_id")
        intAdapter.toJson(writer, value.attachmentId)
        writer.name("post_id")
        intAdapter.toJson(writer, value.postId)
        writer.name("topic_id")
        intAdapter.toJson(writer, value.topicId)
        writer.name("file_name")
        stringAdapter.toJson(writer, value.fileName)
        writer.name("file_type")
        stringAdapter.toJson(writer, value.fileType)
        writer.name("file_size")
        intAdapter.toJson(writer, value.fileSize)
        writer.name("created_time")
        nullableInstantAdapter.toJson(writer, value.createdTime)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("dam_image_id")
        intAdapter.toJson(writer, value.damImageId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Attachment)"
    }

}
