/*
 * Converts between JSON objects and Mall values using Moshi. fromJson walks the object's keys and
 * matches each one by position in the options table. It reads the value with the matching
 * sub-adapter and clears one bit of a mask for each key it sees. It then builds the Mall through
 * Kotlin's default-argument constructor, which fills in defaults for any parameter whose bit is
 * still set. toJson writes every property back under the same snake_case keys in the same order.
 * The sub-adapters are created once from the supplied Moshi and shared by both directions.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import com.fenravan.rfdapilib.rfd.model.Image
import com.fenravan.rfdapilib.rfd.model.Location
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MallJsonAdapter(moshi: Moshi) : JsonAdapter<Mall>() {

    /**
     * selectName returns an entry's position in this list, so branch n in fromJson and mask bit 1
     * shl n both belong to entry n. Reordering or inserting a key means renumbering the branches
     * and bits together. The keys name_en and address_en feed the name and address properties.
     */
    private val options = JsonReader.Options.of(
        "mall_id",
        "interior_image",
        "exterior_image",
        "name_en",
        "address_en",
        "location",
        "latitude",
        "longitude",
        "url",
        "web_path",
        "weekly_hours",
        "extended_hours",
        "special_hours",
        "timezone",
        "deal_count",
        "store_count",
        "flyer_count"
    )

    /**
     * Shared by mall_id and the three counts on both the read and write paths; in fromJson a JSON
     * null for any of them throws instead of storing a value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "mallId")

    /**
     * One nullable adapter serves both image keys, and a JSON null is stored as null without
     * error.
     */
    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "interiorImage")

    /**
     * Serves name, address, url, webPath and timezone, and each of these rejects a JSON null in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableLocationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java, emptySet(), "location")

    /**
     * Used for latitude and longitude, which are primitive floats in the constructor signature
     * looked up below.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "latitude")

    /**
     * Built from a parameterized List<Hours> type so that the element type reaches Moshi when it
     * picks the list adapter.
     */
    private val listOfHoursAdapter = moshi.adapter<List<Hours>>(
        Types.newParameterizedType(List::class.java, Hours::class.java), emptySet(),
        "weeklyHours"
    )

    /**
     * extended_hours is one nullable collection that accepts JSON null, while special_hours below
     * is a list that rejects it.
     */
    private val nullableHoursCollectionAdapter: JsonAdapter<HoursCollection?> = moshi.adapter(
        HoursCollection::class.java,
        emptySet(), "extendedHours"
    )

    private val listOfHoursCollectionAdapter = moshi.adapter<List<HoursCollection>>(
        Types.newParameterizedType(List::class.java, HoursCollection::class.java), emptySet(),
        "specialHours"
    )

    /**
     * Holds the reflective constructor lookup after the first fromJson, and Volatile makes the
     * stored reference visible to other threads. Two threads racing on the first call may each
     * look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Mall>? = null

    /**
     * Missing keys are allowed: their locals keep the initial values below, which the constructor
     * ignores because the matching mask bit stays set. A key present with JSON null throws for
     * every property except the two images, location and extended_hours.
     */
    override fun fromJson(reader: JsonReader): Mall {
        var id = 0
        var interiorImage: Image? = null
        var exteriorImage: Image? = null
        var name: String? = null
        var address: String? = null
        var location: Location? = null
        var latitude = 0F
        var longitude = 0F
        var url: String? = null
        var webPath: String? = null
        var weeklyHours: List<Hours>? = null
        var extendedHours: HoursCollection? = null
        var specialHours: List<HoursCollection>? = null
        var timezone: String? = null
        var dealCount = 0
        var storeCount = 0
        var flyerCount = 0
        // Starts with all 32 bits set, and bit n stays set until key n has been read. Example:
        // input holding only mall_id and name_en clears bits 0 and 3, which leaves 0xFFFFFFF6, so
        // the other fifteen parameters take Mall's defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mallId",
                        "mall_id",
                        reader
                    )
                    // A repeated key overwrites the earlier value; its bit is already clear, so
                    // clearing it again changes nothing.
                    mask = mask and 0x00000001.inv().toInt()
                }
                1 -> {
                    interiorImage = nullableImageAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv().toInt()
                }
                2 -> {
                    exteriorImage = nullableImageAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv().toInt()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name_en",
                        reader
                    )
                    mask = mask and 0x00000008.inv().toInt()
                }
                4 -> {
                    address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "address",
                        "address_en",
                        reader
                    )
                    mask = mask and 0x00000010.inv().toInt()
                }
                5 -> {
                    location = nullableLocationAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv().toInt()
                }
                6 -> {
                    latitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude",
                        "latitude",
                        reader
                    )
                    mask = mask and 0x00000040.inv().toInt()
                }
                7 -> {
                    longitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude",
                        "longitude",
                        reader
                    )
                    mask = mask and 0x00000080.inv().toInt()
                }
                8 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url",
                        "url",
                        reader
                    )
                    mask = mask and 0x00000100.inv().toInt()
                }
                9 -> {
                    webPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "webPath",
                        "web_path",
                        reader
                    )
                    mask = mask and 0x00000200.inv().toInt()
                }
                10 -> {
                    weeklyHours = listOfHoursAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "weeklyHours",
                        "weekly_hours",
                        reader
                    )
                    mask = mask and 0x00000400.inv().toInt()
                }
                11 -> {
                    extendedHours = nullableHoursCollectionAdapter.fromJson(reader)
                    mask = mask and 0x00000800.inv().toInt()
                }
                12 -> {
                    specialHours =
                        listOfHoursCollectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "specialHours",
                            "special_hours",
                            reader
                        )
                    mask = mask and 0x00001000.inv().toInt()
                }
                13 -> {
                    timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timezone",
                        "timezone",
                        reader
                    )
                    mask = mask and 0x00002000.inv().toInt()
                }
                14 -> {
                    dealCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dealCount",
                        "deal_count",
                        reader
                    )
                    mask = mask and 0x00004000.inv().toInt()
                }
                15 -> {
                    storeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "storeCount",
                        "store_count",
                        reader
                    )
                    mask = mask and 0x00008000.inv().toInt()
                }
                16 -> {
                    flyerCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "flyerCount",
                        "flyer_count",
                        reader
                    )
                    mask = mask and 0x00010000.inv().toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Called after skipName so that the unknown key's whole value, nested objects
                    // or arrays included, is consumed and the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Looks up Kotlin's default-argument constructor: every property in declaration order,
        // then one Int mask, then DefaultConstructorMarker. With seventeen properties, a single
        // Int mask covers them all. This type list must match, slot for slot, the arguments passed
        // to newInstance.
        var localConstructor = constructorRef ?: Mall::class.java.getDeclaredConstructor(
            Int::class.java,
            Image::class.java,
            Image::class.java,
            String::class.java,
            String::class.java,
            Location::class.java,
            Float::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            List::class.java,
            HoursCollection::class.java,
            List::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // The mask goes in the mask slot and null in the marker slot. For each bit still set, the
        // constructor replaces the passed local with Mall's default for that parameter.
        return localConstructor.newInstance(
            id, interiorImage, exteriorImage, name, address, location, latitude, longitude, url,
            webPath, weeklyHours, extendedHours, specialHours, timezone, dealCount, storeCount,
            flyerCount, mask, null
        )
    }

    /**
     * Writes all seventeen keys in the options order, reusing the sub-adapters that fromJson reads
     * with.
     */
    override fun toJson(writer: JsonWriter, value: Mall?) {
        // Throws instead of writing a JSON null, so callers that must handle null have to wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mall_id")
        intAdapter.toJson(writer, value.mallId)
        writer.name("interior_image")
        nullableImageAdapter.toJson(writer, value.interiorImage)
        writer.name("exterior_image")
        nullableImageAdapter.toJson(writer, value.exteriorImage)
        writer.name("name_en")
        stringAdapter.toJson(writer, value.name)
        writer.name("address_en")
        stringAdapter.toJson(writer, value.address)
        writer.name("location")
        nullableLocationAdapter.toJson(writer, value.location)
        writer.name("latitude")
        floatAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        floatAdapter.toJson(writer, value.longitude)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("web_path")
        stringAdapter.toJson(writer, value.webPath)
        writer.name("weekly_hours")
        listOfHoursAdapter.toJson(writer, value.weeklyHours)
        writer.name("extended_hours")
        nullableHoursCollectionAdapter.toJson(writer, value.extendedHours)
        writer.name("special_hours")
        listOfHoursCollectionAdapter.toJson(writer, value.specialHours)
        writer.name("timezone")
        stringAdapter.toJson(writer, value.timezone)
        writer.name("deal_count")
        intAdapter.toJson(writer, value.dealCount)
        writer.name("store_count")
        intAdapter.toJson(writer, value.storeCount)
        writer.name("flyer_count")
        intAdapter.toJson(writer, value.flyerCount)
        writer.endObject()
    }

    /**
     * This label is what shows when the adapter is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Mall)"
    }
}
