/*
 * Converts UserResponse to and from a JSON object with one required key, user, whose value is read
 * and written by the User adapter that the given Moshi provides. Other keys are skipped, so
 * {"user":{...},"extra":true} still parses.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.forums.model.User

class UserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  private val userAdapter: JsonAdapter<User> = moshi.adapter<User>(User::class.java,
      emptySet(), "user")

  override fun toString(): String = "GeneratedJsonAdapter(UserResponse)"

  override fun fromJson(reader: JsonReader): UserResponse {
    var user: User? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null user throws unexpectedNull immediately, and a second user key replaces the first.
        0 -> user = userAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("user", "user", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, user is still null here and missingProperty is thrown.
    return UserResponse(
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UserResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
