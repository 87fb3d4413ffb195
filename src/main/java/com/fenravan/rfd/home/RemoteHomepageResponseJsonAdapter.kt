/*
 * Reads and writes RemoteHomepageResponse as JSON. fromJson scans the object for the single
 * "groups" key, delegates the list to an adapter that in turn uses Moshi's RemoteContentGroup
 * adapter, and ignores every other key. toJson writes just that one field.
 */
package com.fenravan.rfd.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RemoteHomepageResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteHomepageResponse>() {
  /**
   * Only one name is listed, so selectName returns either 0 for groups or -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groups")

  private val listOfRemoteContentGroupAdapter: JsonAdapter<List<RemoteContentGroup>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteContentGroup::class.java),
      emptySet(), "groups")

  public override fun fromJson(reader: JsonReader): RemoteHomepageResponse {
    // This stays null until the groups key is read.
    var groups: List<RemoteContentGroup>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // "groups": null is rejected right away instead of being treated as an empty list.
        0 -> groups = listOfRemoteContentGroupAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("groups", "groups", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without a groups key, such as {}, throws missingProperty here, even though a parse
    // of it would otherwise succeed.
    return RemoteHomepageResponse(
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
    )
  }

  /**
   * Throws on a null response; otherwise writes {"groups":[...]}.
   */
  public override fun toJson(writer: JsonWriter, value: RemoteHomepageResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groups")
    listOfRemoteContentGroupAdapter.toJson(writer, value.groups)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("RemoteHomepageResponse").append(')') }
}
