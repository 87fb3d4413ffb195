/*
 * Holds one day's mall opening and closing times and a closed flag, read from the JSON keys day,
 * open_at, close_at and closed, with empty strings and false as defaults when a key is absent.
 * writeToParcel writes the four fields in order, and HoursCreator must read them back in exactly
 * that order.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Hours(
        val day: String = "",
        @Json(name = "open_at")
        val openAt: String = "",
        @Json(name = "close_at")
        val closeAt: String = "",
        @Json(name = "closed")
        val isClosed: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(day)
        parcel.writeString(openAt)
        parcel.writeString(closeAt)
        // The Boolean travels as an int, 1 for true and 0 for false; createFromParcel treats any
        // nonzero int as true.
        parcel.writeInt(if (isClosed) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Hours> = HoursCreator()
    }

    class HoursCreator : Parcelable.Creator<Hours> {

        override fun createFromParcel(parcel: Parcel): Hours {
            return Hours(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Hours?> = arrayOfNulls(size)
    }
}
