/*
 * Dealer is parsed from JSON by a Moshi-generated adapter that maps the snake_case keys, and it is
 * written to and rebuilt from a Parcel by hand. writeToParcel and CREATOR must handle the same
 * fields in the same order. DealerHolder lets other classes pair a dealer id with a nullable,
 * reassignable Dealer.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Dealer
 * Instead of null, empty string (String) & 0 int (Int) are used as defaults.
 */
@JsonClass(generateAdapter = true)
data class Dealer(
        @Json(name = "dealer_id") val dealerId: Int = 0,
        @Json(name = "name_en") val nameEn: String = "",
        @Json(name = "name_fr") val nameFr: String = "",
        val slug: String = "",
        @Json(name = "logo_image_id") val logoImageId: Int = 0,
        val url: String = "",
        @Json(name = "is_featured") var isFeatured: Boolean = false
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order, so createFromParcel can read them back by position.
     * Reordering one side breaks the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(dealerId)
            writeString(nameEn)
            writeString(nameFr)
            writeString(slug)
            writeInt(logoImageId)
            writeString(url)
            // Parcel has no boolean write here, so isFeatured is stored as 1 or 0.
            writeInt(if (isFeatured) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Dealer> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // The arguments map by position to the write order. readInt() != 0 turns the stored 1
            // back into true.
            Dealer(readInt(), readString(), readString(),
                    readString(), readInt(), readString(), readInt() != 0)
        }

        override fun newArray(size: Int) = arrayOfNulls<Dealer>(size)
    }

    /**
     * DealerHolder used if there is a dealer property with this on another class
     */
    interface DealerHolder {
        val dealerId: Int
        var dealer: Dealer?
    }
}
