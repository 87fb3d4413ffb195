/*
 * Holds one flyer record, read from JSON through the Moshi key names on its properties and passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * putting an int flag before each nullable one, and FlyerCreator reads them back in exactly that
 * order. A field added or moved must therefore change in both places at once. The dealer property
 * is the only mutable one.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import java.io.Serializable

/**
 * Every parameter has a default, so a JSON object that lacks a key still yields a Flyer, with 0,
 * "", false or null for that property.
 */
@JsonClass(generateAdapter = true)
data class Flyer(
    @Json(name = "flyer_id") val flyerId: Int = 0,
    @Json(name = "dealer_id") override val dealerId: Int = 0,
    val title: String = "",
    @Json(name = "web_path") val webPath: String = "",
    val categories: CategoryCollection? = null,
    @Json(name = "starts_at") val startsAt: Instant? = null,
    @Json(name = "expires_at") val expiresAt: Instant? = null,
    @Json(name = "updated_at") val updatedAt: Instant? = null,
    @Json(name = "published_at") val publishedAt: Instant? = null,
    @Json(name = "first_image") val firstImage: Image? = null,
    @Json(name = "is_holiday") val isHoliday: Boolean = false,
    override var dealer: Dealer? = null
) : Serializable, Parcelable, Dealer.DealerHolder {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.flyerId)
        parcel.writeInt(this.dealerId)
        parcel.writeString(this.title)
        parcel.writeString(this.webPath)

        // The flag tells the reader whether a value follows: 1 means a value is written next, and
        // 0 means null with nothing after it.
        if (this.categories != null) {
            parcel.writeInt(1)
            this.categories.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // Instants travel as epoch milliseconds, so anything finer is dropped; an Instant with
        // 1_500_000 nanos comes back with 1_000_000.
        if (this.startsAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.startsAt.toEpochMilli())
        } else {
            parcel.writeInt(0)
        }

        if (this.expiresAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.expiresAt.toEpochMilli())
        } else {
            parcel.writeInt(0)
        }

        if (this.updatedAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.updatedAt.toEpochMilli())
        } else {
            parcel.writeInt(0)
        }

        if (this.publishedAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.publishedAt.toEpochMilli())
        } else {
            parcel.writeInt(0)
        }

        if (this.firstImage != null) {
            parcel.writeInt(1)
            this.firstImage.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // Written as 1 or 0 because the reader rebuilds it with readInt() != 0.
        parcel.writeInt(if (this.isHoliday) 1 else 0)

        // Copied to a local because dealer is a var, and Kotlin will not smart-cast a mutable
        // property after the null check.
        val dealer = this.dealer
        if (dealer != null) {
            parcel.writeInt(1)
            dealer.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * The arguments are positional and must match both the constructor's parameter order and the
     * order in which writeToParcel wrote the fields.
     */
    class FlyerCreator : Parcelable.Creator<Flyer> {
        override fun createFromParcel(`in`: Parcel): Flyer {
            return Flyer(
                `in`.readInt(),
                `in`.readInt(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() != 0) CategoryCollection.CREATOR.createFromParcel(`in`) else null,
                if (`in`.readInt() != 0) Instant.ofEpochMilli(`in`.readLong()) else null,
                if (`in`.readInt() != 0) Instant.ofEpochMilli(`in`.readLong()) else null,
                if (`in`.readInt() != 0) Instant.ofEpochMilli(`in`.readLong()) else null,
                if (`in`.readInt() != 0) Instant.ofEpochMilli(`in`.readLong()) else null,
                if (`in`.readInt() != 0) Image.CREATOR.createFromParcel(`in`) else null,
                `in`.readInt() != 0,
                if (`in`.readInt() != 0) Dealer.CREATOR.createFromParcel(`in`) else null
            )
        }

        override fun newArray(size: Int): Array<Flyer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Flyer> = FlyerCreator()
    }
}
