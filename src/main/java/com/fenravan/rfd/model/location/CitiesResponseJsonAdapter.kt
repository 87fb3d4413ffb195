/*
 * Converts between JSON objects and CitiesResponse, reading both city lists through one shared
 * City list adapter obtained from the supplied Moshi. Reading records in a bit mask which keys
 * appeared and passes it to the data class's synthetic defaulting constructor. That constructor is
 * looked up once by reflection and cached. Writing always emits both keys, even for empty lists.
 */
package com.fenravan.rfd.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class CitiesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CitiesResponse>() {
    /**
     * Filled in on the first read; concurrent first reads may each look it up, which only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CitiesResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("cities_top_10", "cities_top_100")

    private val listOfCityAdapter: JsonAdapter<List<City>> = moshi.adapter(Types.newParameterizedType(List::class.java, City::class.java), emptySet(), "top10")

    override fun fromJson(reader: JsonReader): CitiesResponse {
        reader.beginObject()
        var top10: List<City>? = null
        var top100: List<City>? = null
        // Each cleared bit marks a parameter read from JSON; set bits take the constructor default
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    top10 = listOfCityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top10", "cities_top_10", reader)
                    // Clears bit 0 so the constructor keeps top10 instead of its empty default; a
                    // repeated key overwrites the earlier list.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    top100 = listOfCityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top100", "cities_top_100", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {reader.skipName(); reader.skipValue()}
            }
        }
        reader.endObject()
        val localConstructor: Constructor<CitiesResponse> = this.constructorRef
                ?: CitiesResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // An absent key leaves its variable null, but its set bit makes the constructor ignore it;
        // for example, when only top10 is present the mask is -2, so top100 becomes empty.
        return localConstructor.newInstance(top10, top100, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CitiesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cities_top_10")
        listOfCityAdapter.toJson(writer, value.top10)
        writer.name("cities_top_100")
        listOfCityAdapter.toJson(writer, value.top100)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CitiesResponse)"
}
