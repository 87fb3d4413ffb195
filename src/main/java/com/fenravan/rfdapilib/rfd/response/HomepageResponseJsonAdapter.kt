/*
 * Maps a JSON object with a "blocks" array onto HomepageResponse and back. init obtains one
 * List<ContentBlock> adapter from Moshi. fromJson walks the object's keys and keeps only "blocks",
 * and toJson writes that single key through the same adapter.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.ContentBlock
import com.squareup.moshi.Types

class HomepageResponseJsonAdapter(moshi: Moshi):JsonAdapter<HomepageResponse>(){
  private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("blocks"))
  private val listOfContentBlockAdapter: JsonAdapter<List<ContentBlock>>
  override fun toString(): String {
    // 38 is the label's exact length: 21 for the prefix, 16 for the type name and 1 for the
    // closing parenthesis.
    val sb = StringBuilder(38)
    sb.append("GeneratedJsonAdapter(").append("HomepageResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): HomepageResponse {
    var blocks: List<ContentBlock>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // If the key repeats, the last "blocks" value wins, and a null value throws instead of
        // being stored.
        0 -> blocks =
          listOfContentBlockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blocks", "blocks", reader)
      }
    }
    reader.endObject()
    return HomepageResponse(
      blocks = blocks ?: throw Util.missingProperty("blocks", "blocks", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: HomepageResponse?) {
    // A null response is rejected, so wrap the adapter with nullSafe() to write JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blocks")
    listOfContentBlockAdapter.toJson(writer, value.blocks)
    writer.endObject()
  }

  init {
    val parameterizedType = Types.newParameterizedType(
      List::class.java, ContentBlock::class.java
    )
    listOfContentBlockAdapter = moshi.adapter<List<ContentBlock>>(
      parameterizedType, emptySet(), "blocks"
    )
  }
}
