/*
 * Converts between Post objects and JSON objects with 15 snake_case keys. fromJson walks the
 * object once, matches each key by its index in options, and stores the value in a local variable
 * while clearing that key's bit in a mask. After the object ends, it looks up a constructor taking
 * every field plus the mask and a marker, caches it in constructorRef, and calls it. toJson
 * reverses the mapping, writing every key in the same order as options.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

class PostJsonAdapter(moshi: Moshi) : JsonAdapter<Post>() {
  /**
   * The when branches in fromJson use these indexes, so inserting a key here shifts every later
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("post_id", "topic_id", "forum_id",
      "author_id", "post_time", "title", "body", "visibility", "edit_reason", "edit_time",
      "can_edit", "can_delete", "number", "votes", "attachments")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "postId")

  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "postTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "body")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canEdit")

  private val nullablePostVoteAdapter: JsonAdapter<PostVote?> = moshi.adapter(PostVote::class.java,
      emptySet(), "votes")

  /**
   * The qualifiers are read by reflection from this field's own annotations on PostJsonAdapter. If
   * the resolved adapter yields null, fromJson throws instead of storing it.
   */
  private val listOfAttachmentAtNullEmptyListAdapter: JsonAdapter<List<Attachment>> =
      moshi.adapter(
      Types.newParameterizedType(List::class.java, Attachment::class.java),
      Types.getFieldJsonQualifierAnnotations(PostJsonAdapter::class.java,
          "listOfAttachmentAtNullEmptyListAdapter"),
      "attachments")

  @Volatile
  private var constructorRef: Constructor<Post>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Post)"

  override fun fromJson(reader: JsonReader): Post {
    // These starting values reach the constructor only when their key is absent. In that case the
    // bit stays set, and the parameter's declared default, if it has one, applies in their place.
    var postId = 0
    var topicId = 0
    var forumId = 0
    var authorId = 0
    var postTime: Instant? = null
    var title: String? = null
    var body: String? = null
    var visibility = 0
    var editReason: String? = null
    var editTime: Instant? = null
    var canEdit = false
    var canDelete = false
    var number = 0
    var votes: PostVote? = null
    var attachments: List<Attachment>? = null
    // Bits 0 through 14 follow the order of options. For example, an object holding only post_id
    // and body clears bits 0 and 6, giving 0xffffffbe, so the other 13 parameters take their
    // defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          postId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postId", "post_id",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          topicId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId", "topic_id",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          forumId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forumId", "forum_id",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          authorId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorId",
              "author_id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // An explicit JSON null is accepted here and still clears bit 4. The post therefore gets
          // null, unlike an absent key, which leaves the bit set for the default. The same holds
          // for title, edit_reason, edit_time and votes.
          postTime = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          visibility = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility",
              "visibility", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          editReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          editTime = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // JSON booleans only: a JSON null throws, naming both canEdit and can_edit.
          canEdit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canEdit",
              "can_edit", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          canDelete = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canDelete",
              "can_delete", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
              reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          votes = nullablePostVoteAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          attachments = listOfAttachmentAtNullEmptyListAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("attachments", "attachments", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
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
      localConstructorRef = Post::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
          Int::class.java, Int::class.java, Instant::class.java, String::class.java,
          String::class.java, Int::class.java, String::class.java, Instant::class.java,
          Boolean::class.java, Boolean::class.java, Int::class.java, PostVote::class.java,
          List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    // No key is required, so nothing here throws for an absent key. Each absent key passes its
    // starting value with its bit still set, and the constructor resolves it per bit.
    return localConstructorRef.newInstance(postId, topicId, forumId, authorId, postTime, title,
        body, visibility, editReason, editTime, canEdit, canDelete, number, votes, attachments,
        mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Post?) {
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
    writer.name("post_time")
    nullableInstantAdapter.toJson(writer, value.postTime)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("body")
    stringAdapter.toJson(writer, value.body)
    writer.name("visibility")
    intAdapter.toJson(writer, value.visibility)
    writer.name("edit_reason")
    nullableStringAdapter.toJson(writer, value.editReason)
    writer.name("edit_time")
    nullableInstantAdapter.toJson(writer, value.editTime)
    writer.name("can_edit")
    booleanAdapter.toJson(writer, value.canEdit)
    writer.name("can_delete")
    booleanAdapter.toJson(writer, value.canDelete)
    writer.name("number")
    intAdapter.toJson(writer, value.number)
    writer.name("votes")
    nullablePostVoteAdapter.toJson(writer, value.votes)
    writer.name("attachments")
    listOfAttachmentAtNullEmptyListAdapter.toJson(writer, value.attachments)
    writer.endObject()
  }
}
