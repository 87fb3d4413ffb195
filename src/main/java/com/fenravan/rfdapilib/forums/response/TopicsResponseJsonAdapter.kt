/*
 * Converts TopicsResponse to and from a JSON object with the keys pager, topics and users, each
 * handled by its own adapter taken from the Moshi passed to the constructor. Unlike the posts
 * response, pager is required here, so all three fields must be present and non-null. fromJson
 * fills three nullable locals as keys arrive, skipping unknown ones, and checks them only after
 * endObject. toJson writes the keys in the fixed order pager, topics, users.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Topic
import com.fenravan.rfdapilib.forums.model.User

class TopicsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopicsResponse>() {
  /**
   * The order of this list fixes the when branches: pager is 0, topics is 1 and users is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pager", "topics", "users")

  private val pagerAdapter: JsonAdapter<Pager> = moshi.adapter<Pager>(Pager::class.java,
      emptySet(), "pager")

  private val listOfTopicAdapter: JsonAdapter<List<Topic>> =
      moshi.adapter<List<Topic>>(Types.newParameterizedType(List::class.java, Topic::class.java),
      emptySet(), "topics")

  private val listOfUserAdapter: JsonAdapter<List<User>> =
      moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java, User::class.java),
      emptySet(), "users")

  override fun toString(): String = "GeneratedJsonAdapter(TopicsResponse)"

  override fun fromJson(reader: JsonReader): TopicsResponse {
    var pager: Pager? = null
    var topics: List<Topic>? = null
    var users: List<User>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and a JSON null fails at once with
        // unexpectedNull naming the field.
        0 -> pager = pagerAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("pager", "pager", reader)

        1 -> topics = listOfTopicAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("topics", "topics", reader)

        2 -> users = listOfUserAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("users", "users", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing fields are checked in declaration order, so for {"users":[]} the error names pager,
    // the first absent field.
    reader.endObject()
    return TopicsResponse(
        pager = pager ?: throw Util.missingProperty("pager", "pager", reader),
        topics = topics ?: throw Util.missingProperty("topics", "topics", reader),
        users = users ?: throw Util.missingProperty("users", "users", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TopicsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pager")
    pagerAdapter.toJson(writer, value.pager)
    writer.name("topics")
    listOfTopicAdapter.toJson(writer, value.topics)
    writer.name("users")
    listOfUserAdapter.toJson(writer, value.users)
    writer.endObject()
  }
}
