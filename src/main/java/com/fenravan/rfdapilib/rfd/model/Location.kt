/*
 * Holds four strings that default to empty, mapped to JSON by Moshi and carried across Android
 * Parcels.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
    val city: String = "",
    val province: String = "",
    @Json(name = "province_code") val provinceCode: String = "",
    val slug: String = ""
) : Parcelable {
    /**
     * Parcel fields are positional, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(city)
        writeString(province)
        writeString(provinceCode)
        writeString(slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            // Each !! throws if the parcel holds a null string; writeToParcel never writes one,
            // because every field is non-null.
            return Location(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
