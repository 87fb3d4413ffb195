/*
 * Mall holds one mall record that Moshi builds from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel flattens the fields into a Parcel, and
 * MallCreator.createFromParcel reads them back in exactly the same order. Nullable nested objects
 * are written as an int flag, 1 for present and 0 for absent, followed by the object. Lists are
 * written as a count followed by each entry. Adding, removing or reordering a field means changing
 * both methods together, or every later field is read from the wrong position.
 */
package com.fenravan.rfdapilib.rfd.model.mall

import android.os.Parcel
import android.os.Parcelable
import com.fenravan.rfdapilib.rfd.model.Image
import com.fenravan.rfdapilib.rfd.model.Location
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mall(@Json(name = "mall_id")
                val mallId: Int = 0,
                @Json(name = "interior_image")
                val interiorImage: Image? = null,
                @Json(name = "exterior_image")
                val exteriorImage: Image? = null,
                @Json(name = "name_en")
                val name: String = "",
                @Json(name = "address_en")
                val address: String = "",
                val location: Location? = null,
                val latitude: Float = 0F,
                val longitude: Float = 0F,
                val url: String = "",
                @Json(name = "web_path")
                val webPath: String = "",
                @Json(name = "weekly_hours")
                val weeklyHours: List<Hours> = listOf(),
                @Json(name = "extended_hours")
                var extendedHours: HoursCollection? = null,
                @Json(name = "special_hours")
                val specialHours: List<HoursCollection> = listOf(),
                val timezone: String = "",
                @Json(name = "deal_count")
                val dealCount: Int = 0,
                @Json(name = "store_count")
                val storeCount: Int = 0,
                @Json(name = "flyer_count")
                val flyerCount: Int = 0) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Mall> = MallCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mallId)
        // The flag written before the nested object lets the reader tell a null value apart from
        // the start of the next field.
        if (interiorImage != null) {
            parcel.writeInt(1)
            interiorImage.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (exteriorImage != null) {
            parcel.writeInt(1)
            exteriorImage.writeToParcel(parcel,0)
        } else parcel.writeInt(0)
        parcel.writeString(name)
        parcel.writeString(address)
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeString(url)
        parcel.writeString(webPath)
        // weekly hours: size followed by each entry
        parcel.writeInt(weeklyHours.size)
        weeklyHours.forEach {
            it.writeToParcel(parcel, 0)
        }
        // extended hours: presence flag followed by the value
        val extendedHours = this.extendedHours
        if (extendedHours != null) {
            parcel.writeInt(1)
            extendedHours.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        // special hours
        parcel.writeInt(specialHours.size)
        specialHours.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(timezone)
        parcel.writeInt(dealCount)
        parcel.writeInt(storeCount)
        parcel.writeInt(flyerCount)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    class MallCreator : Parcelable.Creator<Mall> {
        override fun createFromParcel(parcel: Parcel): Mall {
            val mallId: Int = parcel.readInt()
            // Any nonzero flag means an Image follows; a 0 flag means nothing was written for this
            // field, so no Image is read.
            val interiorImage: Image? = if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null
            val exteriorImage: Image? = if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null
            val name = parcel.readString()
            val address = parcel.readString()
            val location: Location? = if (parcel.readInt() != 0) Location.CREATOR.createFromParcel(parcel) else null
            val latitude: Float = parcel.readFloat()
            val longitude: Float = parcel.readFloat()
            val url = parcel.readString()
            val webPath = parcel.readString()
            val weeklyHoursSize: Int = parcel.readInt()
            // Capacity is taken from the written count; for example, a count of 2 sizes the list
            // for two entries, and the loop then reads two Hours records.
            val weeklyHoursList: MutableList<Hours> = ArrayList(weeklyHoursSize)
            // With a count of 0, the range 1..0 is empty, so no entries are read and the next int
            // is taken as the extended-hours flag.
            for (i in 1..weeklyHoursSize) {
                val hours: Hours = Hours.CREATOR.createFromParcel(parcel)
                weeklyHoursList.add(hours)
            }
            val extendedHours: HoursCollection? = if (parcel.readInt() != 0) HoursCollection.CREATOR.createFromParcel(parcel) else null
            val specialHoursSize: Int = parcel.readInt()
            val specialHoursList: MutableList<HoursCollection> = ArrayList(specialHoursSize)
            for (i in 1..specialHoursSize) {
                val hoursCollection: HoursCollection = HoursCollection.CREATOR.createFromParcel(parcel)
                specialHoursList.add(hoursCollection)
            }
            val timezone = parcel.readString()
            val dealCount: Int = parcel.readInt()
            val storeCount: Int = parcel.readInt()
            val flyerCount: Int = parcel.readInt()
            // Arguments are positional and must stay in the constructor's declared order; two
            // swapped String or Int fields would still compile.
            return Mall(mallId, interiorImage, exteriorImage, name, address, location, latitude, longitude, url, webPath, weeklyHoursList, extendedHours, specialHoursList, timezone, dealCount, storeCount, flyerCount)
        }

        /**
         * Returns an array of nulls for the framework to fill when it unparcels arrays of Mall.
         */
        override fun newArray(size: Int): Array<Mall?> = arrayOfNulls(size)

    }
}
