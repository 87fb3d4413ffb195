/*
 * Reads a JSON object with the keys post_id, topic_id, forum_id, author_id, body and raw_body into
 * a PostBody, and writes one back out. fromJson matches each key by its index in options and
 * records in a bitmask which of postId, body and rawBody were present. It then builds the object
 * through a reflectively found constructor, cached in constructorRef. toJson writes all six keys
 * in one fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PostBody>() {
  /**
   * selectName returns a key's position in this list, so the numbered when branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("post_id", "topic_id", "forum_id", "author_id", "body", "raw_body")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "postId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "body")

  @Volatile
  private var constructorRef: Constructor<PostBody>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PostBody)"

  override fun fromJson(reader: JsonReader): PostBody {
    var postId = 0
    var topicId: Int? = null
    var forumId: Int? = null
    var authorId: Int? = null
    var body: String? = null
    var rawBody: String? = null
    // Bit i stands for constructor parameter i, and a set bit makes that parameter take its
    // declared default. Only postId (bit 0), body (bit 4) and rawBody (bit 5) clear bits. For
    // example, input with just post_id and body ends as 0xffffffee, so rawBody falls back to its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          postId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postId", "post_id",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> topicId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId",
            "topic_id", reader)
        2 -> forumId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forumId",
            "forum_id", reader)
        3 -> authorId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorId",
            "author_id", reader)
        4 -> {
          body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          rawBody = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawBody",
              "raw_body", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef = PostBody::class.java.getDeclaredConstructor(Int::class.java,
          Int::class.java, Int::class.java, Int::class.java, String::class.java,
          String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    // A missing topic_id, forum_id or author_id throws here, while an explicit JSON null for any
    // key has already thrown in the loop. A key that appears twice keeps its last value.
    return localConstructorRef.newInstance(postId,
        topicId ?: throw Util.missingProperty("topicId", "topic_id", reader), forumId ?:
        throw Util.missingProperty("forumId", "forum_id", reader),
        authorId ?: throw Util.missingProperty("authorId", "author_id", reader),
        body, rawBody, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: PostBody?) {
    // Nulls are rejected rather than written, so callers needing null output must wrap the adapter
    // with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_id")
    intAdapter.toJson(writer, value.postId)
    writer.name("topic_id")
    intAdapter.toJson(writer, value.topicId)
    writer.name("forum_id")
    intAdapter.toJson(writer, value.forumId)
    writer.name("author_id")
    intAdapter.toJson(writer, value.authorId)
    writer.name("body")
    stringAdapter.toJson(writer, value.body)
    writer.name("raw_body")
    stringAdapter.toJson(writer, value.rawBody)
    writer.endObject()
  }
}
