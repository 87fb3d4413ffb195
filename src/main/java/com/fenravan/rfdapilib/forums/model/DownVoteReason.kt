/*
 * Pairs a down-vote reason id with its text, mapped from JSON through the reason_id name and
 * parcelable; neither property has a default, so JSON must supply both.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownVoteReason(@Json(name = "reason_id") val reasonId: Int,
                          val reason: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reasonId)
        parcel.writeString(reason)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DownVoteReason> = object : Parcelable.Creator<DownVoteReason> {

            // Reads the int and then the string, the order writeToParcel wrote them in.
            override fun createFromParcel(parcel: Parcel): DownVoteReason {

                return DownVoteReason(
                        parcel.readInt(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DownVoteReason?> {
                return arrayOfNulls(size)
            }
        }
    }
}
