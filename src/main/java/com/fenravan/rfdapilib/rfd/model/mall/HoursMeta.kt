/*
 * Holds a start date and an end date as plain strings, read from the JSON keys start_date and
 * end_date and defaulting to empty strings. writeToParcel writes startDate then endDate, and
 * HoursMetaCreator must read them back in that same order.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HoursMeta(
        @Json(name = "start_date")
        val startDate: String = "",
        @Json(name = "end_date")
        val endDate: String = ""
) : Parcelable {

    /**
     * Writes no presence flag of its own; HoursCollection writes one before calling this.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startDate)
        parcel.writeString(endDate)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HoursMeta> = HoursMetaCreator()
    }

    class HoursMetaCreator : Parcelable.Creator<HoursMeta> {

        override fun createFromParcel(parcel: Parcel): HoursMeta {
            return HoursMeta(
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HoursMeta?> = arrayOfNulls(size)
    }

}
