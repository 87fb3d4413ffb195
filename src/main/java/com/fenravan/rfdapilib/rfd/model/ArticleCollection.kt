/*
 * Pairs an optional Article with its optional Author as parsed from JSON, and parcels both for
 * passing between Android components. Each part is written after an int flag, 1 when present and 0
 * when null, and the Creator reads that flag before delegating to the part's own CREATOR.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ArticleCollection(
        @Json(name = "article")
        val article: Article? = null,
        @Json(name = "author")
        val author: Author? = null
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (article == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            article.writeToParcel(parcel, 0)
        }
        if (author == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            author.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<ArticleCollection> {
        override fun createFromParcel(`in`: Parcel): ArticleCollection {
            // Arguments are evaluated left to right, so the article's flag and data are read
            // before the author's, matching the write order.
            return ArticleCollection(
                    if (`in`.readInt() != 0) Article.CREATOR.createFromParcel(`in`) else null,
                    if (`in`.readInt() != 0) Author.CREATOR.createFromParcel(`in`) else null
            )
        }

        override fun newArray(size: Int): Array<ArticleCollection?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<ArticleCollection> = Creator()
    }
}
