/*
 * Converts Flyer to and from JSON with Moshi. fromJson accepts the keys in any order and matches
 * each one to an index in options. It hands each value to a per-type adapter taken from the Moshi
 * instance and records in a bitmask which keys appeared. It then calls Flyer's Kotlin
 * default-arguments constructor through reflection, and that constructor supplies defaults for the
 * keys that never appeared. toJson writes all twelve names in declaration order. The reflected
 * constructor is looked up once and then cached.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class FlyerJsonAdapter(moshi: Moshi) : JsonAdapter<Flyer>() {

    /**
     * Volatile so that a constructor found on one thread is seen by the others; two threads racing
     * may each run the lookup, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<Flyer>? = null

    /**
     * selectName returns an index into this list, and the when branches in fromJson depend on it,
     * so the order here must stay in step with those branches.
     */
    private val options = JsonReader.Options.of("flyer_id", "dealer_id", "title", "web_path", "categories", "starts_at", "expires_at",
            "updated_at", "published_at", "first_image", "is_holiday", "dealer")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(),
            "flyerId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "title")

    private val nullableCategoryCollectionAdapter: JsonAdapter<CategoryCollection?> =
            moshi.adapter(CategoryCollection::class.java, emptySet<Annotation>(), "categories")

    /**
     * This one adapter serves all four Instant properties. The Moshi instance must have an adapter
     * registered for org.threeten.bp.Instant, because Moshi has none built in and adapter() fails
     * without one.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet<Annotation>(),
            "startsAt")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet<Annotation>(),
            "firstImage")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "isHoliday")

    private val nullableDealerAdapter: JsonAdapter<Dealer?> = moshi.adapter(Dealer::class.java, emptySet<Annotation>(),
            "dealer")

    override fun fromJson(reader: JsonReader): Flyer {
        var flyerId: Int = 0
        var dealerId: Int = 0
        var title: String? = null
        var webPath: String? = null
        var categories: CategoryCollection? = null
        var startsAt: Instant? = null
        var expiresAt: Instant? = null
        var updatedAt: Instant? = null
        var publishedAt: Instant? = null
        var firstImage: Image? = null
        var isHoliday: Boolean = false
        var dealer: Dealer? = null
        // Bits still set in mask0 make the constructor use that parameter's default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws the exception built by
                    // Util.unexpectedNull, naming both the property and the JSON key, rather than
                    // falling back to the default.
                    flyerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flyerId",
                            "flyer_id", reader)
                    // Bit n of mask0 stands for constructor parameter n. The mask starts at -1
                    // with all bits set; clearing bit 0 gives 0xfffffffe. If only flyer_id and
                    // title arrive, mask0 ends as 0xfffffffa, and every other parameter takes its
                    // default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    dealerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dealerId", "dealer_id", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    webPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "webPath", "web_path", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // Nullable properties take an explicit null as a real value and still clear
                    // their bit. If a key is repeated, the last value wins.
                    categories = nullableCategoryCollectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    startsAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    expiresAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    updatedAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    publishedAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    firstImage = nullableImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    isHoliday = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isHoliday", "is_holiday", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    dealer = nullableDealerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter list is the twelve property types, then one int mask, then the marker
        // type, which is the shape of Kotlin's default-arguments constructor. One int is enough
        // because there are fewer than 32 parameters.
        val localConstructor: Constructor<Flyer> = this.constructorRef
                ?: Flyer::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        CategoryCollection::class.java,
                        Instant::class.java,
                        Instant::class.java,
                        Instant::class.java,
                        Instant::class.java,
                        Image::class.java,
                        Boolean::class.javaPrimitiveType,
                        Dealer::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // title and webPath can still be null here only when their bits are set, and in that case
        // the constructor replaces them with "". The values passed for other absent keys are
        // likewise ignored. The trailing null fills the marker slot.
        return localConstructor.newInstance(
                flyerId,
                dealerId,
                title,
                webPath,
                categories,
                startsAt,
                expiresAt,
                updatedAt,
                publishedAt,
                firstImage,
                isHoliday,
                dealer,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Flyer?) {
        // A null Flyer is rejected; nullable values must go through nullSafe() instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Uses the same key names as options, so output from toJson can be read back by fromJson.
        writer.beginObject()
        writer.name("flyer_id")
        intAdapter.toJson(writer, value.flyerId)
        writer.name("dealer_id")
        intAdapter.toJson(writer, value.dealerId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("web_path")
        stringAdapter.toJson(writer, value.webPath)
        writer.name("categories")
        nullableCategoryCollectionAdapter.toJson(writer, value.categories)
        writer.name("starts_at")
        nullableInstantAdapter.toJson(writer, value.startsAt)
        writer.name("expires_at")
        nullableInstantAdapter.toJson(writer, value.expiresAt)
        writer.name("updated_at")
        nullableInstantAdapter.toJson(writer, value.updatedAt)
        writer.name("published_at")
        nullableInstantAdapter.toJson(writer, value.publishedAt)
        writer.name("first_image")
        nullableImageAdapter.toJson(writer, value.firstImage)
        writer.name("is_holiday")
        booleanAdapter.toJson(writer, value.isHoliday)
        writer.name("dealer")
        nullableDealerAdapter.toJson(writer, value.dealer)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 38 is the initial capacity of the builder.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(Flyer)")
    }
}
