/*
 * Converts MessageResponse to and from a JSON object with two required keys, message and users.
 * fromJson walks the object once, routing each known key to its nested adapter and skipping the
 * rest. It then checks that both keys were present, and they may appear in any order. toJson
 * writes message first, then users.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.Message
import com.fenravan.rfdapilib.forums.model.User

class MessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessageResponse>() {

    /**
     * Index order matters: selectName returns 0 for message and 1 for users, matching the when
     * branches below.
     */
    private val options = JsonReader.Options.of("message", "users")
    private val messageAdapter = moshi.adapter<Message>(Message::class.java, emptySet(), "message")
    private val listOfUserAdapter = moshi.adapter<List<User>>(
        Types.newParameterizedType(List::class.java, User::class.java),
        emptySet(), "users"
    )

    override fun fromJson(reader: JsonReader): MessageResponse {
        var localMessage: Message? = null
        var localUsers: List<User>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws at once and names this key, instead of
                    // surfacing later as a missing property.
                    localMessage = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader
                    )
                }
                1 -> {
                    localUsers = listOfUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "users",
                        "users",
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
        // Checks run in argument order, so if both keys are missing the error names message.
        return MessageResponse(
            message = localMessage ?: throw Util.missingProperty(
                "message",
                "message",
                reader
            ),
            users = localUsers ?: throw Util.missingProperty(
                "users",
                "users",
                reader
            )
        )
    }

    /**
     * Throws on null input; wrap the adapter with nullSafe to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: MessageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("users")
        listOfUserAdapter.toJson(writer, value_.users)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MessageResponse)"
}
