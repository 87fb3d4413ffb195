/*
 * Converts between Offer objects and JSON objects with snake_case keys such as offer_id and
 * dealer_name, passing each value to a per-type Moshi adapter. fromJson reads keys in any order
 * into locals and clears one bit of a mask for each key it sees. It then builds the Offer through
 * a reflective constructor that also takes that mask, so keys that never appeared fall back to
 * constructor defaults. toJson writes all twenty-two keys in one fixed order. The constructor
 * lookup happens once and is cached in a volatile field shared by all calls.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

/**
 * Needs a Moshi instance at construction to get its Int, String, Boolean, Instant and Dealer
 * adapters; only the Instant and Dealer fields accept JSON null, and every other field throws on
 * it.
 */
class OfferJsonAdapter(moshi: Moshi) : JsonAdapter<Offer>() {
  /**
   * Index order here is what selectName returns in fromJson: index 0 is offer_id and index 21 is
   * dealer, and each index matches both its when branch and its mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offer_id", "dealer_id",
      "dealer_name", "is_coupon", "is_editorial", "published_at", "starts_at", "expires_at",
      "created_at", "updated_at", "category_id", "url", "title_en", "short_title_en", "savings",
      "price", "regular_price", "slug", "code", "image_id", "body", "dealer")

  /**
   * The trailing string is the property name Moshi reports in error messages; it does not change
   * which JSON key is read.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "offerId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "dealer_name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isCoupon")

  private val nullableInstantAdapter: JsonAdapter<Instant?> =
      moshi.adapter(Instant::class.java, emptySet(), "publishedAt")

  private val nullableDealerAdapter: JsonAdapter<Dealer?> = moshi.adapter(Dealer::class.java,
      emptySet(), "dealer")

  @Volatile
  private var constructorRef: Constructor<Offer>? = null

  /**
   * Zero, false and null are placeholders, and they only matter for keys that never appear,
   * because those keys keep their mask bit set.
   */
  override fun fromJson(reader: JsonReader): Offer {
    var offerId: Int = 0
    var dealerId: Int = 0
    var dealerName: String? = null
    var isCoupon: Boolean = false
    var isEditorial: Boolean = false
    var publishedAt: Instant? = null
    var startsAt: Instant? = null
    var expiresAt: Instant? = null
    var createdAt: Instant? = null
    var updatedAt: Instant? = null
    var categoryId: Int = 0
    var url: String? = null
    var titleEn: String? = null
    var shortTitleEn: String? = null
    var savings: String? = null
    var price: String? = null
    var regularPrice: String? = null
    var slug: String? = null
    var code: String? = null
    var imageId: Int = 0
    var body: String? = null
    var dealer: Dealer? = null
    // All 32 bits start set, and reading option i clears bit i. For example, a body with only
    // offer_id and price clears bits 0 and 15, which leaves 0xffff7ffe.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null throws through Util.unexpectedNull, which names both the property and
            // the JSON key; every non-nullable field uses the same guard.
            offerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerId",
                "offer_id", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            dealerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealerId",
                "dealer_id", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            dealerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealer_name",
                "dealer_name", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            isCoupon = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCoupon",
                "is_coupon", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            isEditorial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEditorial",
                "is_editorial", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // Timestamps accept JSON null and still clear their bit, so an explicit null reaches the
          // constructor as null, while an absent key gets the default.
          publishedAt = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          startsAt = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          expiresAt = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          createdAt = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          updatedAt = nullableInstantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
            categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
                "category_id", reader)
            mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
            url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                reader)
            mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
            titleEn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleEn",
                "title_en", reader)
            mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
            shortTitleEn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortTitleEn",
                "short_title_en", reader)
            mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
            savings = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("savings",
                "savings", reader)
            mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
            price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
                reader)
            mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
            regularPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regularPrice",
                "regular_price", reader)
            mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
            slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
                reader)
            mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
            code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                reader)
            mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
            imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId",
                "image_id", reader)
            mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
            body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
                reader)
            mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          // Bit 21 (0xffdfffff) is the highest bit used; an explicit null dealer is passed through
          // as null.
          dealer = nullableDealerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume a name it cannot match, so the name must be skipped before
          // its value, and any nested object or array is skipped whole.
          reader.skipValue()
        }
      }
    }
    // A repeated key just overwrites the earlier local, since its mask bit is already clear.
    reader.endObject()
    // The parameter list mirrors Offer's properties in order, followed by an Int for the mask and
    // the marker type that Kotlin adds to constructors with default arguments; if they do not
    // match, getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<Offer> = this.constructorRef ?:
        Offer::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java,
        Boolean::class.java, Boolean::class.java, Instant::class.java,
        Instant::class.java, Instant::class.java, Instant::class.java, Instant::class.java,
        Int::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.java,
        String::class.java, Dealer::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Arguments follow the same order; mask0 tells the constructor which parameters to replace
    // with defaults, and the trailing null fills the marker slot. Reflection boxes the primitives
    // and wraps exceptions from the constructor in InvocationTargetException.
    return localConstructor.newInstance(offerId, dealerId, dealerName, isCoupon, isEditorial,
        publishedAt, startsAt, expiresAt, createdAt, updatedAt, categoryId, url, titleEn,
        shortTitleEn, savings, price, regularPrice, slug, code, imageId, body, dealer, mask0,
        null)
  }

  /**
   * Rejects a null Offer, so callers who need null output must wrap the adapter with nullSafe().
   * Keys are written through the same adapters used for reading, so fromJson can read the output
   * back.
   */
  override fun toJson(writer: JsonWriter, value: Offer?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offer_id")
    intAdapter.toJson(writer, value.offerId)
    writer.name("dealer_id")
    intAdapter.toJson(writer, value.dealerId)
    writer.name("dealer_name")
    stringAdapter.toJson(writer, value.dealer_name)
    writer.name("is_coupon")
    booleanAdapter.toJson(writer, value.isCoupon)
    writer.name("is_editorial")
    booleanAdapter.toJson(writer, value.isEditorial)
    writer.name("published_at")
    nullableInstantAdapter.toJson(writer, value.publishedAt)
    writer.name("starts_at")
    nullableInstantAdapter.toJson(writer, value.startsAt)
    writer.name("expires_at")
    nullableInstantAdapter.toJson(writer, value.expiresAt)
    writer.name("created_at")
    nullableInstantAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableInstantAdapter.toJson(writer, value.updatedAt)
    writer.name("category_id")
    intAdapter.toJson(writer, value.categoryId)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("title_en")
    stringAdapter.toJson(writer, value.titleEn)
    writer.name("short_title_en")
    stringAdapter.toJson(writer, value.shortTitleEn)
    writer.name("savings")
    stringAdapter.toJson(writer, value.savings)
    writer.name("price")
    stringAdapter.toJson(writer, value.price)
    writer.name("regular_price")
    stringAdapter.toJson(writer, value.regularPrice)
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("image_id")
    intAdapter.toJson(writer, value.imageId)
    writer.name("body")
    stringAdapter.toJson(writer, value.body)
    writer.name("dealer")
    nullableDealerAdapter.toJson(writer, value.dealer)
    writer.endObject()
  }

  /**
   * Returns a fixed label that names Offer; the 33 only presizes the builder.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Offer").append(')')
    }
}
