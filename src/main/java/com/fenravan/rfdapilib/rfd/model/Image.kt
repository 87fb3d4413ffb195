/*
 * Describes a flyer image by id, width and height, and can travel through Java serialization,
 * Moshi JSON and Android Parcel.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "image_id")
    val imageId: Int = 0,
    val width: Int = 0,
    val height: Int = 0
) : Serializable, Parcelable {
    /**
     * Written as three ints in this order; createFromParcel reads them back by position, so both
     * sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(imageId)
            writeInt(width)
            writeInt(height)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
