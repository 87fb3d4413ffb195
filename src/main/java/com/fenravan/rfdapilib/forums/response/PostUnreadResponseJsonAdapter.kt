/*
 * Reads and writes PostUnreadResponse as a JSON object whose only known key is "unread", leaving
 * the nested object to the PostUnread adapter built from the Moshi instance. Other keys are
 * consumed and dropped, so the reader stays aligned on the next name.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.fenravan.rfdapilib.forums.model.PostUnread

public class PostUnreadResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PostUnreadResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("unread")

  private val postUnreadAdapter: JsonAdapter<PostUnread> =
      moshi.adapter(PostUnread::class.java, emptySet(), "unread")

  public override fun fromJson(reader: JsonReader): PostUnreadResponse {
    var unread: PostUnread? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> unread = postUnreadAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("unread", "unread", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the key and skipValue consumes the whole
          // value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"other":1}, the loop ends with unread still null, so construction fails with a
    // missing-property error.
    return PostUnreadResponse(
        unread = unread ?: throw Util.missingProperty("unread", "unread", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PostUnreadResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unread")
    postUnreadAdapter.toJson(writer, value.unread)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PostUnreadResponse").append(')') }
}
