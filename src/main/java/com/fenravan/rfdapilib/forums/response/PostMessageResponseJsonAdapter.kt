/*
 * Maps between PostMessageResponse and a JSON object holding "message_id", with Moshi's Int
 * adapter converting the number. Reading ignores unrelated keys and requires the id to be present
 * and non-null. Writing emits exactly that one key.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class PostMessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PostMessageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message_id")

  /**
   * The last argument is the Kotlin property name, messageId, while the options list matches the
   * JSON key message_id; both names appear in failure messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "messageId")

  public override fun fromJson(reader: JsonReader): PostMessageResponse {
    var messageId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The Int adapter fails on a fractional value such as 3.5 or on a number outside Int
        // range.
        0 -> messageId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("messageId", "message_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostMessageResponse(
        messageId = messageId ?: throw Util.missingProperty("messageId", "message_id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PostMessageResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message_id")
    intAdapter.toJson(writer, value.messageId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PostMessageResponse").append(')') }
}
