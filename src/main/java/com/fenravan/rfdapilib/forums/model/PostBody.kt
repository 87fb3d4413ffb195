/*
 * Holds a post's identifiers with its body and raw body, read from JSON and carried as a
 * Parcelable that writes and reads six values in one fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * topicId, forumId and authorId have no defaults, so Moshi parsing fails when their keys are
 * missing.
 */
@JsonClass(generateAdapter = true)
data class PostBody(
    @Json(name = "post_id") val postId: Int = 0,
    @Json(name = "topic_id") val topicId: Int,
    @Json(name = "forum_id") val forumId: Int,
    @Json(name = "author_id") val authorId: Int,
    val body: String = "",
    @Json(name = "raw_body") val rawBody: String = ""
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(postId)
        parcel.writeInt(topicId)
        parcel.writeInt(forumId)
        parcel.writeInt(authorId)
        parcel.writeString(body)
        parcel.writeString(rawBody)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<PostBody> = PostBodyCreator()

        class PostBodyCreator: Parcelable.Creator<PostBody>{
            override fun createFromParcel(source: Parcel): PostBody {
                // Arguments evaluate left to right, matching the write order postId, topicId,
                // forumId, authorId, body, rawBody; both strings are non-null when written.
                return PostBody(
                    source.readInt(), source.readInt(), source.readInt(),
                    source.readInt(), source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<PostBody?> {
                return arrayOfNulls(size)
            }

        }
    }
}
