/*
 * Reads and writes RemoteContentGroup as JSON through Moshi streaming. fromJson walks the object's
 * keys, hands each known key to a delegate adapter taken from the Moshi instance, and builds the
 * group once both fields are set. toJson writes title and then blocks in that fixed order.
 */
package com.fenravan.rfd.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.ContentBlock

internal class RemoteContentGroupJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteContentGroup>() {
  /**
   * selectName returns each key's index in this list, so 0 means title and 1 means blocks in the
   * when branches below; reordering these names would swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "blocks")

  /**
   * This adapter yields String?, so an explicit JSON null comes back as null and fromJson rejects
   * it itself.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * Elements are parsed by whatever adapter the Moshi instance has for ContentBlock.
   */
  private val listOfContentBlockAdapter: JsonAdapter<List<ContentBlock>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentBlock::class.java),
      emptySet(), "blocks")

  public override fun fromJson(reader: JsonReader): RemoteContentGroup {
    // A null here means the key has not been read yet; if a key appears twice, the later value
    // wins.
    var title: String? = null
    var blocks: List<ContentBlock>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Any key not in options yields -1, so extra fields in the payload are tolerated rather than
      // failing the parse.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> blocks = listOfContentBlockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blocks",
            "blocks", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here; for example {"title":"A"} throws missingProperty for
    // blocks.
    return RemoteContentGroup(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        blocks = blocks ?: throw Util.missingProperty("blocks", "blocks", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RemoteContentGroup?) {
    // A null group is rejected before anything is written, so the writer is never left with a
    // half-opened object.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("blocks")
    listOfContentBlockAdapter.toJson(writer, value.blocks)
    writer.endObject()
  }

  /**
   * Returns a fixed label; 46 is only the builder's starting capacity.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RemoteContentGroup").append(')') }
}
