/*
 * Holds the metadata of one forum post attachment, mapped from snake_case JSON keys by the @Json
 * names and handed between Android components as a Parcelable. Every constructor parameter has a
 * default, so JSON that lacks a key still builds an object. Parceling is a fixed sequence:
 * writeToParcel writes the nine fields in declaration order and CREATOR's createFromParcel reads
 * them back in that same order, so the two must change together.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class Attachment(@Json(name = "attachment_id") val attachmentId: Int = 0,
                      @Json(name = "post_id") val postId: Int = 0,
                      @Json(name = "topic_id") val topicId: Int = 0,
                      @Json(name = "file_name") var fileName: String = "",
                      @Json(name = "file_type") val fileType: String = "",
                      @Json(name = "file_size") val fileSize: Int = 0,
                      @Json(name = "created_time") val createdTime: Instant? = null,
                      var description: String = "",
                      @Json(name = "dam_image_id") val damImageId: Int = 0) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(attachmentId)
        parcel.writeInt(postId)
        parcel.writeInt(topicId)
        parcel.writeString(fileName)
        parcel.writeString(fileType)
        parcel.writeInt(fileSize)
        // createdTime is nullable, so an int flag (1 present, 0 absent) comes before the long, and
        // createFromParcel checks that flag before reading anything; only milliseconds travel, so
        // any finer precision of the Instant is dropped.
        if (createdTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(createdTime.toEpochMilli())
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        parcel.writeInt(damImageId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Attachment> = object : Parcelable.Creator<Attachment> {

            // Reads strictly in the order writeToParcel wrote; reordering either side shifts every
            // later field onto the wrong value.
            override fun createFromParcel(parcel: Parcel): Attachment {
                val id = parcel.readInt()
                val postId = parcel.readInt()
                val topicId = parcel.readInt()
                val name = parcel.readString()
                val type = parcel.readString()
                val size = parcel.readInt()
                val created = if (parcel.readInt() != 0) {
                    Instant.ofEpochMilli(parcel.readLong())
                } else {
                    null
                }
                val description = parcel.readString()
                val dam = parcel.readInt()

                return Attachment(id, postId, topicId, name, type, size, created, description, dam)
            }

            // Gives Android a typed array of the requested size, with every slot null, for
            // parcelling arrays of attachments.
            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
