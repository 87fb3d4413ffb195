/*
 * Reads and writes RemoteStore JSON for Moshi. fromJson walks the object once, matches each key by
 * its index in options, and clears one mask bit for each key it finds. The defaults-aware
 * constructor then uses that mask to pick which parameters still need their declared defaults. The
 * reflective constructor is looked up on first use and cached for later calls. toJson always
 * writes all three keys in the same order.
 */
package com.fenravan.rfd.stores.list

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RemoteStoreJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteStore>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dealer_id", "name", "image_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "dealerId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<RemoteStore>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RemoteStore)"

  override fun fromJson(reader: JsonReader): RemoteStore {
    var dealerId: Int? = 0
    var name: String? = null
    var imageId: Int? = 0
    // All bits start set, and a set bit means the parameter takes its default; reading only name
    // clears bit 1 and gives 0xfffffffd, so dealerId and imageId get their defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws instead of falling back to the default 0.
          dealerId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("dealerId", "dealer_id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId", "image_id",
              reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Threads racing here may each look up the constructor, but the result is the same, so the
    // volatile cache only saves repeated reflection.
    val localConstructor: Constructor<RemoteStore>? = this.constructorRef
    return if (localConstructor == null) {
      val constructor = RemoteStore::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
          Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(dealerId, name, imageId, mask, null)
    } else {
      localConstructor.newInstance(dealerId, name, imageId, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: RemoteStore?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dealer_id")
    intAdapter.toJson(writer, value.dealerId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("image_id")
    intAdapter.toJson(writer, value.imageId)
    writer.endObject()
  }
}
