/*
 * Converts PostsResponse to and from a JSON object with the keys pager, posts and users. Each
 * value goes through its own adapter, which the given Moshi builds once in the constructor.
 * fromJson accepts the keys in any order, skips unknown ones and builds the result only after
 * endObject. toJson writes all three keys in a fixed order.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.Pager
import com.fenravan.rfdapilib.forums.model.Post
import com.fenravan.rfdapilib.forums.model.User

class PostsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pager",
      "posts", "users")

  private val nullablePagerAdapter: JsonAdapter<Pager?> = moshi.adapter<Pager?>(Pager::class.java,
      emptySet(), "pager")

  private val listOfPostAdapter: JsonAdapter<List<Post>> =
      moshi.adapter<List<Post>>(Types.newParameterizedType(List::class.java,
      Post::class.java), emptySet(), "posts")

  private val listOfUserAdapter: JsonAdapter<List<User>> =
      moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java,
      User::class.java), emptySet(), "users")

  override fun toString(): String = "GeneratedJsonAdapter(PostsResponse)"

  override fun fromJson(reader: JsonReader): PostsResponse {
    var pager: Pager? = null
    var posts: List<Post>? = null
    var users: List<User>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // pager is the only optional field here: a JSON null and a missing key both leave it null,
        // and neither throws.
        0 -> pager = nullablePagerAdapter.fromJson(reader)
        // An explicit null for posts fails here with unexpectedNull, while a missing key fails
        // later with missingProperty. If a key repeats, the last value wins.
        1 -> posts = listOfPostAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("posts", "posts", reader)
        2 -> users = listOfUserAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("users", "users", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its whole value,
          // however deeply nested, must be skipped before the next key can be matched.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostsResponse(
        pager = pager,
        posts = posts ?: throw Util.missingProperty("posts", "posts", reader),
        users = users ?: throw Util.missingProperty("users", "users", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PostsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pager")
    nullablePagerAdapter.toJson(writer, value.pager)
    writer.name("posts")
    listOfPostAdapter.toJson(writer, value.posts)
    writer.name("users")
    listOfUserAdapter.toJson(writer, value.users)
    writer.endObject()
  }
}
