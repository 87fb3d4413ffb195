/*
 * Pairs optional date-range metadata with a list of daily Hours and carries both across a Parcel.
 * writeToParcel and HoursCollectionCreator must agree on one layout: a presence int for meta, then
 * meta's fields if it is present, then the list size, then each Hours record in list order.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * The mall hours object which is a wrapper around the mall hours data and the mall hours meta data
 */
@JsonClass(generateAdapter = true)
data class HoursCollection(
        val meta: HoursMeta? = null,
        val hours: List<Hours> = listOf()) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // meta is written inline without its class name, so the reader has to check this flag and
        // call HoursMeta.CREATOR itself.
        if (meta != null) {
            parcel.writeInt(1)
            meta.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(hours.size)
        hours.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HoursCollection> = HoursCollectionCreator()
    }

    class HoursCollectionCreator : Parcelable.Creator<HoursCollection> {

        override fun createFromParcel(parcel: Parcel): HoursCollection {
            val metaNotNull = parcel.readInt() != 0
            var meta: HoursMeta? = null
            if (metaNotNull) {
                meta = HoursMeta.CREATOR.createFromParcel(parcel)
            }
            var size = parcel.readInt()
            val listOfHours = ArrayList<Hours>(size)
            // Counts size down to zero, reading one Hours per pass; for example, absent meta and
            // two entries give the ints 0 and 2 followed by two Hours records.
            while (size != 0) {
                listOfHours.add(Hours.CREATOR.createFromParcel(parcel))
                size--
            }
            return HoursCollection(meta, listOfHours)
        }

        override fun newArray(size: Int): Array<HoursCollection?> = arrayOfNulls(size)
    }
}
