/*
 * Holds an author's id, display name and image id, mapped to snake_case JSON keys for
 * AuthorJsonAdapter and writable to an Android Parcel.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Author(
        @Json(name = "author_id") val authorId: Int = 0,
        @Json(name = "full_name") val fullname: String = "",
        @Json(name = "image_id") val imageId: Int = 0
) : Parcelable, Serializable {
    /**
     * The fields go in a fixed order, and createFromParcel must read them back in exactly the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(authorId)
        parcel.writeString(fullname)
        parcel.writeInt(imageId)
    }
 
    override fun describeContents(): Int {
        return 0
    }
 
    class AuthorCreator : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            // readString()!! relies on writeToParcel having written fullname, which is never null.
            return Author(parcel.readInt(), parcel.readString()!!, parcel.readInt())
        }
 
        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
 
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = AuthorCreator()
    }
}
