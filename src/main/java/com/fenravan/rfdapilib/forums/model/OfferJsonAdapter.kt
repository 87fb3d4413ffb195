/*
 * Converts between Offer objects and JSON objects with Moshi, mapping eight snake_case keys onto
 * Offer's constructor parameters. fromJson decodes each known key through a per-type delegate
 * adapter and records which keys appeared in a bit mask. It then builds the Offer through its
 * defaulting constructor, which is found by reflection on first use and cached. toJson writes all
 * eight keys back in the same order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Dealer
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

/**
 * @see [Offer.dealerName]
 * @see [Offer]
 */
class OfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Offer>() {
    /**
     * selectName returns an index into this list, so its order must match the when branches 0 to 7
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_id",
        "dealer_id", "dealer_name", "url", "price", "savings", "expires_at", "dealer")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "categoryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "dealer_name")

    /**
     * Only expires_at and dealer use nullable delegates; the other six keys throw on a JSON null
     * instead of falling back to a default.
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(LocalDate::class.java,
        emptySet(), "expiresAt")

    private val nullableDealerAdapter: JsonAdapter<Dealer?> = moshi.adapter(Dealer::class.java,
        emptySet(), "dealer")

    @Volatile
    private var constructorRef: Constructor<Offer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Offer)"

    override fun fromJson(reader: JsonReader): Offer {
        var categoryId = 0
        var dealerId = 0
        var dealerName: String? = null
        var url: String? = null
        var price: String? = null
        var savings: String? = null
        var expiresAt: LocalDate? = null
        var dealer: Dealer? = null
        // Bits 0 to 7 follow options order, and set bits select Offer's defaults. An object
        // holding only url and price gives -1 and -9 and -17 = -25, leaving six bits set, so the
        // ids become 0, dealer_name and savings become "", and expiresAt and dealer become null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categoryId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categoryId", "category_id", reader)
                    mask = mask and (-2)
                }
                1 -> {
                    dealerId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dealerId", "dealer_id", reader)
                    mask = mask and (-3)
                }
                2 -> {
                    // The dealer_name key fills the raw dealer_name parameter; an explicit null
                    // throws rather than using its "" default.
                    dealerName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dealer_name", "dealer_name", reader)
                    mask = mask and (-5)
                }
                3 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                        "url", reader)
                    mask = mask and (-9)
                }
                4 -> {
                    price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                        "price", reader)
                    mask = mask and (-17)
                }
                5 -> {
                    savings = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("savings",
                        "savings", reader)
                    mask = mask and (-33)
                }
                6 -> {
                    expiresAt = nullableLocalDateAdapter.fromJson(reader)
                    mask = mask and (-65)
                }
                7 -> {
                    // The nested object is parsed by whatever Dealer adapter Moshi supplies; both
                    // a null and an absent key end with dealer null, since that is also its
                    // default.
                    dealer = nullableDealerAdapter.fromJson(reader)
                    mask = mask and (-129)
                }
            }
        }
        reader.endObject()
        // The signature lists Offer's eight properties, then the mask and the marker. Adding a
        // property to Offer means updating options, the when branches, this list and toJson
        // together.
        val localConstructor = constructorRef ?: Offer::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            LocalDate::class.java, Dealer::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                constructorRef = this
            }
        return localConstructor.newInstance(categoryId, dealerId, dealerName, url, price, savings,
            expiresAt, dealer, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Offer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        intAdapter.toJson(writer, value.categoryId)
        writer.name("dealer_id")
        intAdapter.toJson(writer, value.dealerId)
        writer.name("dealer_name")
        // Writes the raw dealer_name property rather than the computed dealerName, so a name taken
        // from the attached Dealer is not written under dealer_name.
        stringAdapter.toJson(writer, value.dealer_name)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("savings")
        stringAdapter.toJson(writer, value.savings)
        writer.name("expires_at")
        nullableLocalDateAdapter.toJson(writer, value.expiresAt)
        writer.name("dealer")
        nullableDealerAdapter.toJson(writer, value.dealer)
        writer.endObject()
    }
}
