/*
 * Holds one block of content decoded from JSON and carries it between Android components as a
 * Parcelable. Moshi fills it through ContentBlockJsonAdapter using the JSON names shown, and the
 * defaults cover keys that are missing. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order, since a Parcel is read back strictly in sequence.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentBlock(
    @Json(name = "block_id")
    val blockId: Int = 0,
    @Json(name = "title")
    val title: String = "",
    @Json(name = "sub_title")
    val subTitle: String = "",
    @Json(name = "image")
    val image: Image? = null,
    @Json(name = "rel_title")
    val relTitle: String = "",
    @Json(name = "rel_uri")
    val relUri: String = "",
    @Json(name = "content_type")
    val contentType: String = "",
    @Json(name = "content_uri_template")
    val contentUriTemplate: String = "",
    @Json(name = "content_data")
    var contentData: List<Any?>? = emptyList(),
    @Json(name = "summary")
    val summary: String = "",
    @Json(name = "campaign")
    val campaign: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a java.util.ArrayList passes this cast; null and any other List, including the
        // default from emptyList(), are written as a new empty ArrayList. Its elements must be
        // Serializable or writeSerializable fails.
        val data = contentData as? ArrayList ?: arrayListOf()

        parcel.writeInt(blockId)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        // image may be null, in which case readParcelable on the reading side returns null.
        parcel.writeParcelable(image, flags)
        parcel.writeString(relTitle)
        parcel.writeString(relUri)
        parcel.writeString(contentType)
        parcel.writeString(contentUriTemplate)
        parcel.writeSerializable(data)
        parcel.writeString(summary)
        parcel.writeString(campaign)
    }

    companion object CREATOR : Parcelable.Creator<ContentBlock> {
        override fun createFromParcel(parcel: Parcel): ContentBlock {
            val blockId = parcel.readInt()
            val title = parcel.readString() ?: ""
            val subTitle = parcel.readString() ?: ""
            val image = parcel.readParcelable<Image>(Image::class.java.classLoader)
            val relTitle = parcel.readString() ?: ""
            val relUri = parcel.readString() ?: ""
            val contentType = parcel.readString() ?: ""
            val contentUriTemplate = parcel.readString() ?: ""
            // contentData always comes back as a non-null ArrayList, empty when nothing was
            // stored.
            val contentData = ArrayList<Any?>()
            val data = parcel.readSerializable()
            if (data != null) {
                contentData.addAll(data as ArrayList<Any>)
            }
            val summary = parcel.readString() ?: ""
            val campaign = parcel.readString() ?: ""

            return ContentBlock(
                blockId,
                title,
                subTitle,
                image,
                relTitle,
                relUri,
                contentType,
                contentUriTemplate,
                contentData,
                summary,
                campaign
            )
        }

        override fun newArray(size: Int): Array<ContentBlock?> {
            return arrayOfNulls(size)
        }
    }
}
