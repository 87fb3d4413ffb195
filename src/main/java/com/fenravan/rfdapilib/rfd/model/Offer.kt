/*
 * Models a deal offer that a Moshi-generated adapter builds from JSON, mapping snake_case keys to
 * properties and using the defaults for any absent key. The same object can be passed between
 * Android components as a Parcelable. writeToParcel emits the fields in a fixed sequence, and
 * CREATOR rebuilds them by reading that exact sequence back. Each nullable timestamp and the
 * optional dealer are preceded by a 1/0 presence flag. The dealer is declared var, so it can be
 * set after construction, and resolveDealerName gives it priority over the raw dealer_name.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class Offer(
    @Json(name = "offer_id") val offerId: Int = 0,
    @Json(name = "dealer_id") override val dealerId: Int = 0,
    @Json(name = "dealer_name") val dealer_name: String = "",
    @Json(name = "is_coupon") val isCoupon: Boolean = false,
    @Json(name = "is_editorial") val isEditorial: Boolean = true,
    @Json(name = "published_at") val publishedAt: Instant? = null,
    @Json(name = "starts_at") val startsAt: Instant? = null,
    @Json(name = "expires_at") val expiresAt: Instant? = null,
    @Json(name = "created_at") val createdAt: Instant? = null,
    @Json(name = "updated_at") val updatedAt: Instant? = null,
    @Json(name = "category_id") val categoryId: Int = 0,
    val url: String = "",
    @Json(name = "title_en") val titleEn: String = "",
    @Json(name = "short_title_en") val shortTitleEn: String = "",
    val savings: String = "",
    val price: String = "",
    @Json(name = "regular_price") val regularPrice: String = "",
    val slug: String = "",
    val code: String = "",
    @Json(name = "image_id") val imageId: Int = 0,
    val body: String = "",
    override var dealer: Dealer? = null
) : Parcelable, Dealer.DealerHolder {

    /**
     * The dealer branch wins whenever a dealer object is set, so a non-empty dealer_name is
     * ignored in that case. For example, dealer null and dealer_name "X" yields "X", while a set
     * dealer yields its nameEn or an empty string.
     */
    fun resolveDealerName(): String {
        return when {
            dealer != null -> dealer?.nameEn ?: ""
            dealer_name.isNotEmpty() -> dealer_name
            else -> ""
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel format. createFromParcel must read the same sequence, so
     * adding, removing or reordering a field means changing both methods together. Booleans are
     * stored as 1 or 0 ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(offerId)
        parcel.writeInt(dealerId)
        parcel.writeString(dealer_name)
        parcel.writeInt(if (isCoupon) 1 else 0)
        parcel.writeInt(if (isEditorial) 1 else 0)

        // A set timestamp is written as 1 followed by epoch milliseconds, and a null one as a lone
        // 0. The reader checks the flag before calling readLong. toEpochMilli truncates, so any
        // sub-millisecond part of the Instant is lost on the round trip.
        publishedAt?.let {
            parcel.writeInt(1)
            parcel.writeLong(it.toEpochMilli())
        } ?: parcel.writeInt(0)

        startsAt?.let {
            parcel.writeInt(1)
            parcel.writeLong(it.toEpochMilli())
        } ?: parcel.writeInt(0)

        expiresAt?.let {
            parcel.writeInt(1)
            parcel.writeLong(it.toEpochMilli())
        } ?: parcel.writeInt(0)

        createdAt?.let {
            parcel.writeInt(1)
            parcel.writeLong(it.toEpochMilli())
        } ?: parcel.writeInt(0)

        updatedAt?.let {
            parcel.writeInt(1)
            parcel.writeLong(it.toEpochMilli())
        } ?: parcel.writeInt(0)

        parcel.writeInt(categoryId)
        parcel.writeString(url)
        parcel.writeString(titleEn)
        parcel.writeString(shortTitleEn)
        parcel.writeString(savings)
        parcel.writeString(price)
        parcel.writeString(regularPrice)
        parcel.writeString(slug)
        parcel.writeString(code)
        parcel.writeInt(imageId)
        parcel.writeString(body)

        // The dealer is written inline after its flag through its own writeToParcel. Its fields
        // therefore occupy the stream at this point, and Dealer.CREATOR must consume exactly what
        // that method wrote.
        dealer?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Offer> = object : Parcelable.Creator<Offer> {
            // Each readString()!! relies on the writer never storing a null string, which holds
            // because every String property is non-nullable. A parcel whose layout differs from
            // writeToParcel's order would misread values or throw.
            override fun createFromParcel(parcel: Parcel): Offer {
                return Offer(
                    offerId = parcel.readInt(),
                    dealerId = parcel.readInt(),
                    dealer_name = parcel.readString()!!,
                    isCoupon = parcel.readInt() != 0,
                    isEditorial = parcel.readInt() != 0,
                    publishedAt = if (parcel.readInt() != 0) Instant.ofEpochMilli(parcel.readLong()) else null,
                    startsAt = if (parcel.readInt() != 0) Instant.ofEpochMilli(parcel.readLong()) else null,
                    expiresAt = if (parcel.readInt() != 0) Instant.ofEpochMilli(parcel.readLong()) else null,
                    createdAt = if (parcel.readInt() != 0) Instant.ofEpochMilli(parcel.readLong()) else null,
                    updatedAt = if (parcel.readInt() != 0) Instant.ofEpochMilli(parcel.readLong()) else null,
                    categoryId = parcel.readInt(),
                    url = parcel.readString()!!,
                    titleEn = parcel.readString()!!,
                    shortTitleEn = parcel.readString()!!,
                    savings = parcel.readString()!!,
                    price = parcel.readString()!!,
                    regularPrice = parcel.readString()!!,
                    slug = parcel.readString()!!,
                    code = parcel.readString()!!,
                    imageId = parcel.readInt(),
                    body = parcel.readString()!!,
                    dealer = if (parcel.readInt() != 0) {
                        // Reads on from the current parcel position, so the dealer's data is
                        // consumed as part of this same stream.
                        Dealer.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<Offer?> {
                return arrayOfNulls(size)
            }

        }
    }

}
