/*
 * Converts Settings to and from a JSON object with the keys holiday_title and
 * sponsored_dealer_ids. fromJson reads the keys in any order and rejects a JSON null for either
 * one. It records which keys it saw in a bit mask and passes that mask to a cached reflective
 * constructor, so a missing key takes the Settings default. toJson always writes both keys.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsJsonAdapter(moshi: Moshi) : JsonAdapter<Settings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("holiday_title",
      "sponsored_dealer_ids")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "holidayTitle")

  private val intArrayAdapter: JsonAdapter<IntArray> = moshi.adapter(IntArray::class.java,
      emptySet(), "sponsoredDealerIds")

  @Volatile
  private var constructorRef: Constructor<Settings>? = null

  override fun fromJson(reader: JsonReader): Settings {
    var holidayTitle: String? = null
    var sponsoredDealerIds: IntArray? = null
    // Bit 0 is holiday_title and bit 1 is sponsored_dealer_ids. If only holiday_title appears, the
    // mask ends as 0xfffffffe and the ids take their default IntArray(0); an empty object leaves
    // -1, which gives "" and an empty array.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            holidayTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("holidayTitle",
                "holiday_title", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            sponsoredDealerIds = intArrayAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("sponsoredDealerIds", "sponsored_dealer_ids",
                reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name stays unconsumed after selectName, so it is skipped before its
          // value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The signature is the two properties, then the mask Int and the default-argument marker; it
    // is looked up once and kept in the volatile field.
    val localConstructor: Constructor<Settings> = this.constructorRef ?:
        Settings::class.java.getDeclaredConstructor(String::class.java, IntArray::class.java,
        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(holidayTitle, sponsoredDealerIds, mask0, null)
  }

  /**
   * Throws for a null Settings instead of writing JSON null; the id array goes through Moshi's
   * IntArray adapter.
   */
  override fun toJson(writer: JsonWriter, value: Settings?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("holiday_title")
    stringAdapter.toJson(writer, value.holidayTitle)
    writer.name("sponsored_dealer_ids")
    intArrayAdapter.toJson(writer, value.sponsoredDealerIds)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Settings").append(')')
    }
}
