/*
 * Reads and writes Merchant as a JSON object with one name key. fromJson reads that key if it is
 * present and skips all others. It then builds the Merchant through its default-argument
 * constructor, so the declared empty-string default applies when name is missing.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MerchantJsonAdapter(moshi: Moshi) : JsonAdapter<Merchant>() {

    private val options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<Merchant>? = null

    override fun fromJson(reader: JsonReader): Merchant {
        var name: String? = null
        // Example: {} leaves the mask at -1 and yields Merchant(""). {"name":"x"} clears bit 0,
        // giving -2, so "x" is used. A JSON null for name throws instead.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    mask = mask and 0x00000001.inv().toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Stored in the volatile field after the first lookup. The String, Int mask and marker
        // types must match the three arguments passed to newInstance below.
        var constructorLocal = constructorRef ?: Merchant::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        return constructorLocal.newInstance(name, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Merchant?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Merchant)"
    }
}
