/*
 * Reads and writes PostBodyResponse as a one-key JSON object and hands the nested value to the
 * PostBody adapter that Moshi resolves when this adapter is built. Unknown keys are skipped, and a
 * null or missing "body" fails the read.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.fenravan.rfdapilib.forums.model.PostBody

public class PostBodyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PostBodyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("body")

  private val postBodyAdapter: JsonAdapter<PostBody> = moshi.adapter(PostBody::class.java,
      emptySet(), "body")

  public override fun fromJson(reader: JsonReader): PostBodyResponse {
    var body: PostBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once, before the missing-property check below is reached.
        0 -> body = postBodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object was {} or held only unknown keys, body is still null and the read fails here.
    return PostBodyResponse(
        body = body ?: throw Util.missingProperty("body", "body", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PostBodyResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("body")
    postBodyAdapter.toJson(writer, value.body)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PostBodyResponse").append(')') }
}
