/*
 * Models a site article that Moshi builds from JSON, using the defaults when fields are absent,
 * and that can be written to and rebuilt from an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order and with the same types, since
 * a Parcel carries no field names; the nullable publish date is framed by an int presence flag.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class Article(
        @Json(name = "article_id") val articleId: Int = 0,
        @Json(name = "type") val type: String = "",
        @Json(name = "author_id") val authorId: Int = 0,
        @Json(name = "image_id") val imageId: Int = 0,
        @Json(name = "image_preview_id") val imagePreviewId: Int = 0,
        @Json(name = "publish_date") val publishDate: Instant? = null,
        @Json(name = "slug") val slug: String = "",
        @Json(name = "title") val title: String = "",
        @Json(name = "summary") val summary: String = "",
        @Json(name = "body") val body: List<String> = emptyList()
) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(articleId)
            writeString(type)
            writeInt(authorId)
            writeInt(imageId)
            writeInt(imagePreviewId)
            // The date travels as epoch milliseconds, so sub-millisecond precision is lost: an
            // Instant at 1.000000999 seconds past the epoch comes back as exactly 1.000 seconds.
            if (publishDate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(publishDate.toEpochMilli())
            }
            writeString(slug)
            writeString(title)
            writeString(summary)
            // The body list is read back with createStringArrayList, which returns an ArrayList
            // holding the same string values.
            writeStringList(body)
        }
    }

    class Creator : Parcelable.Creator<Article> {
        override fun createFromParcel(`in`: Parcel): Article {
            val articleId = `in`.readInt()
            val type = `in`.readString()
            val authorId = `in`.readInt()
            val imageId = `in`.readInt()
            val imagePreviewId = `in`.readInt()
            // A leading flag marks whether a publish date follows
            val publishDate = if (`in`.readInt() != 0) Instant.ofEpochMilli(`in`.readLong()) else null
            val slug = `in`.readString()
            val title = `in`.readString()
            val summary = `in`.readString()
            val body = `in`.createStringArrayList()
            return Article(articleId, type, authorId, imageId, imagePreviewId, publishDate, slug, title, summary, body)
        }

        override fun newArray(size: Int): Array<Article?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by name
         * when unparcelling.
         */
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<Article> = Creator()
    }
}
