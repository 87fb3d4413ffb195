/*
 * Converts FlyerProduct to and from JSON with Moshi, reading an object key by key and writing
 * every property back under its snake_case name. Reading matches names against a fixed option list
 * and decodes values through adapters built once from the Moshi instance. As it goes, it records
 * in a bit mask which properties were actually present. It then builds the object through a
 * reflectively found constructor that fills in Kotlin defaults for every absent property, and it
 * keeps that constructor after the first lookup.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FlyerProductJsonAdapter(moshi: Moshi) : JsonAdapter<FlyerProduct>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "product_id",
        "flyer_id",
        "flyer_page",
        "rectangle",
        "title",
        "model",
        "price",
        "regular_price",
        "savings",
        "url",
        "image_id",
        "image",
        "description"
    )

    /**
     * This one int adapter decodes product_id, flyer_id, flyer_page and image_id alike, just as
     * the string adapter serves all seven text properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "productId")

    private val nullableIntArrayAdapter: JsonAdapter<IntArray?> = moshi.adapter(IntArray::class.java, emptySet(), "rectangle")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")

    @Volatile
    private var constructorRef: Constructor<FlyerProduct>? = null

    override fun fromJson(reader: JsonReader): FlyerProduct {
        // Locals start as placeholders, zeros for ints and nulls elsewhere, which are replaced by
        // the declared defaults for any property whose key never appears.
        var productId = 0
        var flyerId = 0
        var flyerPage = 0
        var rectangle: IntArray? = null
        var title: String? = null
        var modelNumber: String? = null
        var price: String? = null
        var regularPrice: String? = null
        var savings: String? = null
        var url: String? = null
        var imageId = 0
        var image: Image? = null
        var description: String? = null
        // Every bit starts set, and each key read clears its own bit, product_id bit 0 through
        // description bit 12, so a bit still set tells the constructor to use that default. If
        // only title and price arrive, mask is -1 and not 16 and not 64, which is -81.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value alike, so extra fields in the
                    // response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property fails at once with the error from
                    // Util.unexpectedNull, naming both the property and the JSON key; a repeated
                    // key simply overwrites the earlier value.
                    productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "product_id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    flyerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flyerId", "flyer_id", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    flyerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flyerPage", "flyer_page", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // Unlike the strings, a JSON null is accepted here: rectangle becomes null and
                    // its bit is cleared. A missing key leaves the bit set, so the default empty
                    // array is used instead.
                    rectangle = nullableIntArrayAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    modelNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelNumber", "model", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    regularPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regularPrice", "regular_price", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    savings = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("savings", "savings", reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId", "image_id", reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    // An explicit null is accepted the same way, and because the default is also
                    // null, a missing image and a null image end up equal.
                    image = nullableImageAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 4096.inv()
                }
            }
        }
        reader.endObject()
        // Properties whose mask bit is still set take their defaults through the synthetic default constructor.
        val localConstructor: Constructor<FlyerProduct> = this.constructorRef
            ?: FlyerProduct::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                IntArray::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Image::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes the thirteen values in declared order, then the mask and a null marker; a
        // placeholder such as a null title is dropped whenever its mask bit is still set, so the
        // result never holds it.
        return localConstructor.newInstance(
            productId,
            flyerId,
            flyerPage,
            rectangle,
            title,
            modelNumber,
            price,
            regularPrice,
            savings,
            url,
            imageId,
            image,
            description,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: FlyerProduct?) {
        // Null is refused here; wrapping the adapter with nullSafe() deals with null before this
        // method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults included, under the same key names that options
        // matches when reading.
        writer.beginObject()
        writer.name("product_id")
        intAdapter.toJson(writer, value.productId)
        writer.name("flyer_id")
        intAdapter.toJson(writer, value.flyerId)
        writer.name("flyer_page")
        intAdapter.toJson(writer, value.flyerPage)
        writer.name("rectangle")
        nullableIntArrayAdapter.toJson(writer, value.rectangle)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("model")
        stringAdapter.toJson(writer, value.modelNumber)
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("regular_price")
        stringAdapter.toJson(writer, value.regularPrice)
        writer.name("savings")
        stringAdapter.toJson(writer, value.savings)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("image_id")
        intAdapter.toJson(writer, value.imageId)
        writer.name("image")
        nullableImageAdapter.toJson(writer, value.image)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    /**
     * Names the adapter in debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(FlyerProduct)"
    }
}
