/*
 * Converts between MessagesResponse and a JSON object holding "messages" and "users" arrays, using
 * two list adapters that Moshi resolves when this adapter is built. Reading walks the object key
 * by key and keeps the last value seen for each known key. It skips unknown keys and fails if
 * either list is null or absent. Writing emits both keys in a fixed order.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.fenravan.rfdapilib.forums.model.Message
import com.fenravan.rfdapilib.forums.model.User
import com.squareup.moshi.Types

public class MessagesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessagesResponse>() {
  /**
   * selectName returns a key's position in this list, so 0 means "messages" and 1 means "users";
   * the when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("messages", "users")

  // d.a builds the parameterized List<Message> type
  private val listOfMessageAdapter: JsonAdapter<List<Message>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java), emptySet(),
      "messages")

  private val listOfUserAdapter: JsonAdapter<List<User>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, User::class.java), emptySet(),
      "users")

  public override fun fromJson(reader: JsonReader): MessagesResponse {
    var messages: List<Message>? = null
    var users: List<User>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"users":[],"x":5,"messages":[]} the keys select 1, -1 and 0; a repeated key
      // overwrites the earlier list.
      when (reader.selectName(options)) {
        0 -> messages = listOfMessageAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("messages", "messages", reader)
        1 -> users = listOfUserAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("users", "users", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both locals start null, so a key that never appeared is reported here as missing, while an
    // explicit JSON null already failed inside the loop.
    return MessagesResponse(
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
        users = users ?: throw Util.missingProperty("users", "users", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: MessagesResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    listOfMessageAdapter.toJson(writer, value.messages)
    writer.name("users")
    listOfUserAdapter.toJson(writer, value.users)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MessagesResponse").append(')') }
}
