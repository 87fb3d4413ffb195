/*
 * Converts between JSON objects and City, mapping the keys city, lat, long and slug onto the
 * constructor parameters. Reading collects each recognized value, skips unknown keys, and then
 * calls the data class's synthetic defaulting constructor with a mask saying whether slug was
 * supplied. That constructor is cached after its first reflective lookup. Name and coordinates are
 * required, while slug falls back to its empty default. Writing emits all four keys in a fixed
 * order.
 */
package com.fenravan.rfd.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CityJsonAdapter(moshi: Moshi) : JsonAdapter<City>() {
    @Volatile
    private var constructorRef: Constructor<City>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("city", "lat", "long", "slug")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): City {
        reader.beginObject()
        var name: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var slug: String? = null
        // A cleared bit marks the slug as read from JSON; a set bit takes the constructor default
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any recognized key throws rather than being stored; a repeated
                // key keeps the last value.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "city", reader)
                1 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "lat", reader)
                2 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "long", reader)
                3 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                    // Slug is the fourth parameter, so bit 3 is cleared; the three required
                    // parameters have no defaults, so their bits stay set without effect.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }

        reader.endObject()
        val localConstructor: Constructor<City> = this.constructorRef
                ?: City::class.java.getDeclaredConstructor(String::class.java, Double::class.java, Double::class.java,
                        String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Missing required keys throw here, after the whole object has been read; a missing slug
        // passes null with mask -1, and the constructor substitutes the empty string.
        return localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "city", reader),
                latitude ?: throw Util.missingProperty("latitude", "lat", reader),
                longitude ?: throw Util.missingProperty("longitude", "long", reader),
                slug,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: City?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("city")
        stringAdapter.toJson(writer, value.name)

        writer.name("lat")
        doubleAdapter.toJson(writer, value.latitude)

        writer.name("long")
        doubleAdapter.toJson(writer, value.longitude)

        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(City)"
}
