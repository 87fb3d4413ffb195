package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The up and down vote totals of a topic or post; its score is totalUp - totalDown.
 */
@JsonClass(generateAdapter = true)
data class PostVote(
        @JvmField @Json(name = "total_up") val totalUp: Int = 0,
        @JvmField @Json(name = "total_down") val totalDown: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalUp)
        dest.writeInt(totalDown)
    }

    companion object CREATOR : Parcelable.Creator<PostVote> {
        override fun createFromParcel(parcel: Parcel) = PostVote(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<PostVote>(size)
    }
}
