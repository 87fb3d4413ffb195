/*
 * Maps TopicResponse to a JSON object with the keys topic and users. Each value is read and
 * written through an adapter obtained from Moshi at construction; the users adapter is built from
 * the parameterized type List of User. fromJson gathers both values in any key order, skips other
 * keys and builds the response once the object closes. toJson writes topic, then users.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User

class TopicResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopicResponse>() {
  /**
   * The position of each name in this list is its case number in fromJson: topic is 0 and users is
   * 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("topic", "users")

  private val topicAdapter: JsonAdapter<Topic> = moshi.adapter<Topic>(Topic::class.java,
      emptySet(), "topic")

  private val listOfUserAdapter: JsonAdapter<List<User>> =
      moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java, User::class.java),
      emptySet(), "users")

  override fun toString(): String = "GeneratedJsonAdapter(TopicResponse)"

  override fun fromJson(reader: JsonReader): TopicResponse {
    var topic: Topic? = null
    var users: List<User>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Both fields are required, so a JSON null for either one throws unexpectedNull at the
          // point where it is read.
          topic = topicAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("topic", "topic", reader)
        }
        1 -> {
          users = listOfUserAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("users", "users", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TopicResponse(
        topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
        users = users ?: throw Util.missingProperty("users", "users", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TopicResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topic")
    topicAdapter.toJson(writer, value.topic)
    writer.name("users")
    listOfUserAdapter.toJson(writer, value.users)
    writer.endObject()
  }
}
