/*
 * Converts between Message objects and JSON objects using Moshi delegate adapters created once per
 * adapter instance. fromJson walks the object's keys, decodes each known one into a local variable
 * and clears that key's bit in a mask. It then hands the values and the mask to Message's
 * defaulting constructor, which is looked up by reflection on first use and cached. toJson writes
 * all nine keys in a fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * @see [Message]
 */
class MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message>() {
    /**
     * selectName returns an index into this list, so its order must match the when branches 0 to 8
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_id", "has_read",
        "has_replied", "sent_time", "author_id", "to_user_ids", "bcc_user_ids", "subject", "body")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "messageId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "hasRead")

    /**
     * Only sent_time, to_user_ids and bcc_user_ids use nullable delegates; the other six keys
     * throw via Util.unexpectedNull on a JSON null.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
        emptySet(), "sentTime")

    private val nullableIntArrayAdapter: JsonAdapter<IntArray?> = moshi.adapter(IntArray::class.java,
        emptySet(), "toUserIds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "subject")

    @Volatile
    private var constructorRef: Constructor<Message>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Message)"

    override fun fromJson(reader: JsonReader): Message {
        var messageId = 0
        var hasRead = false
        var hasReplied = false
        var sentTime: Instant? = null
        var authorId = 0
        var toUserIds: IntArray? = null
        var bccUserIds: IntArray? = null
        var subject: String? = null
        var body: String? = null
        // Bits 0 to 8 follow options order, and a bit still set tells the constructor to use that
        // parameter's default. Each key found clears bit n with and(-(2^n + 1)); an object holding
        // only message_id and subject gives -1 and -2 and -129 = -130.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    messageId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("messageId", "message_id", reader)
                    mask = mask and (-2)
                }
                1 -> {
                    hasRead = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasRead", "has_read", reader)
                    mask = mask and (-3)
                }
                2 -> {
                    hasReplied = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasReplied", "has_replied", reader)
                    mask = mask and (-5)
                }
                3 -> {
                    // An explicit null still clears bit 3, so null reaches the constructor rather
                    // than Message's default.
                    sentTime = nullableInstantAdapter.fromJson(reader)
                    mask = mask and (-9)
                }
                4 -> {
                    authorId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("authorId", "author_id", reader)
                    mask = mask and (-17)
                }
                5 -> {
                    toUserIds = nullableIntArrayAdapter.fromJson(reader)
                    mask = mask and (-33)
                }
                6 -> {
                    bccUserIds = nullableIntArrayAdapter.fromJson(reader)
                    mask = mask and (-65)
                }
                7 -> {
                    subject = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subject", "subject", reader)
                    mask = mask and (-129)
                }
                8 -> {
                    body = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("body", "body", reader)
                    mask = mask and (-257)
                }
            }
        }
        reader.endObject()
        // The trailing int and marker parameters make this Kotlin's synthetic defaulting
        // constructor, so this type list must track Message's primary constructor.
        val localConstructor = constructorRef ?: Message::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Instant::class.java,
            Int::class.javaPrimitiveType, IntArray::class.java, IntArray::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                constructorRef = this
            }
        // subject and body are still null here when absent; their set bits keep that null from
        // being used.
        return localConstructor.newInstance(messageId, hasRead, hasReplied, sentTime, authorId,
            toUserIds, bccUserIds, subject, body, mask, null)
    }

    /**
     * A null Message is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Message?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_id")
        intAdapter.toJson(writer, value.messageId)
        writer.name("has_read")
        booleanAdapter.toJson(writer, value.hasRead)
        writer.name("has_replied")
        booleanAdapter.toJson(writer, value.hasReplied)
        writer.name("sent_time")
        nullableInstantAdapter.toJson(writer, value.sentTime)
        writer.name("author_id")
        intAdapter.toJson(writer, value.authorId)
        writer.name("to_user_ids")
        nullableIntArrayAdapter.toJson(writer, value.toUserIds)
        writer.name("bcc_user_ids")
        nullableIntArrayAdapter.toJson(writer, value.bccUserIds)
        writer.name("subject")
        stringAdapter.toJson(writer, value.subject)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.endObject()
    }
}
