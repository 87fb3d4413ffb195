/*
 * Holds a topic summary's edit flag and body, read from JSON through Moshi and passed between
 * Android components as a Parcelable via a custom creator.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicSummary(
    @Json(name = "can_edit")
    val canEdit: Boolean,
    val body: String = ""
) : Parcelable {

    /**
     * Writes canEdit as 1 or 0 and then body; createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(if(canEdit) 1 else 0)
            writeString(body)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<TopicSummary> {
        override fun createFromParcel(parcel: Parcel): TopicSummary {
            return TopicSummary(
                canEdit = parcel.readInt() != 0,
                body = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TopicSummary?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicSummary> = ParcelCreator()
    }
}
