/*
 * Converts PostResponse to and from a JSON object with "post" and "user" keys, using a Post
 * adapter and a User adapter typed as nullable. Reading requires a non-null post but lets user be
 * null or absent, and both cases leave it null. Unknown keys are skipped, and writing emits post
 * and then user.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.User

public class PostResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PostResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post", "user")

  private val postAdapter: JsonAdapter<Post> = moshi.adapter(Post::class.java, emptySet(),
      "post")

  /**
   * Typing this adapter as User? lets fromJson store a JSON null instead of throwing, unlike the
   * post branch.
   */
  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "user")

  public override fun fromJson(reader: JsonReader): PostResponse {
    var post: Post? = null
    var user: User? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> post = postAdapter.fromJson(reader) ?: throw Util.unexpectedNull("post", "post",
            reader)
        1 -> user = nullableUserAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostResponse(
        post = post ?: throw Util.missingProperty("post", "post", reader),
        user = user
    )
  }

  public override fun toJson(writer: JsonWriter, value: PostResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post")
    postAdapter.toJson(writer, value.post)
    // When user is null the adapter writes a JSON null, and Moshi's writer drops the "user" key
    // unless its serializeNulls setting is on.
    writer.name("user")
    nullableUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("PostResponse").append(')') }
}
