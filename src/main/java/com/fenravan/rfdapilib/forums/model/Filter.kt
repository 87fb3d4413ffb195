/*
 * Holds the options for listing forum topics: sort field, category, dealer and trader type. The
 * init block normalizes every instance, including one rebuilt by CREATOR, because both go through
 * the constructor. dealerId is @Transient, so Moshi leaves it out of JSON, but it is still written
 * to and read from parcels.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Filter(
        @Json(name = "sort_field") var sortField: String = "last_post_date",
        @Json(name = "category_id") var categoryId: Int = 0,
        @Transient var dealerId: Int = 0,
        @Json(name = "trader_type") var traderType: String = "") : Parcelable {

    init {
        // Any value other than the two accepted ones falls back to last_post_date, so
        // "topic_score" is kept and "newest" becomes "last_post_date".
        if (sortField != "topic_start_date" && sortField != "topic_score") {
            sortField = "last_post_date"
        }
        // Negative ids clamp to 0, so -3 becomes 0; traderType is not normalized.
        categoryId = Math.max(categoryId, 0)
        dealerId = Math.max(dealerId, 0)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sortField)
        parcel.writeInt(categoryId)
        parcel.writeInt(dealerId)
        parcel.writeString(traderType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Filter> = object : Parcelable.Creator<Filter> {

            // The values are read in the order writeToParcel wrote them: string, int, int, string.
            override fun createFromParcel(parcel: Parcel): Filter {
                return Filter(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Filter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
