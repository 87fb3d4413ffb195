/*
 * Models a forum post decoded from snake_case JSON and passed between Android components as a
 * Parcelable. writeToParcel emits fields in a fixed order and PostCreator reads them back in
 * exactly that order, so both sides must change together. Nullable instants and votes are preceded
 * by a 1/0 presence flag, and attachments by their count.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class Post(
    @Json(name = "post_id") val postId: Int = 0,
    @Json(name = "topic_id") val topicId: Int = 0,
    @Json(name = "forum_id") val forumId: Int = 0,
    @Json(name = "author_id") var authorId: Int = 0,
    @Json(name = "post_time") val postTime: Instant? = null,
    val title: String? = null,
    val body: String = "",
    val visibility: Int = 1,
    @Json(name = "edit_reason") val editReason: String? = "",
    @Json(name = "edit_time") val editTime: Instant? = null,
    @Json(name = "can_edit") val canEdit: Boolean = false,
    @Json(name = "can_delete") val canDelete: Boolean = false,
    val number: Int = 1,
    var votes: PostVote? = null,
    val attachments: List<Attachment> = emptyList()
): Parcelable {

    override fun writeToParcel(parcel: Parcel, filter: Int){
        parcel.writeInt(postId)
        parcel.writeInt(topicId)
        parcel.writeInt(forumId)
        parcel.writeInt(authorId)
        if(postTime != null){
            parcel.writeInt(1)
            // Only epoch milliseconds are stored, so any sub-millisecond part of the instant is
            // lost across a parcel.
            parcel.writeLong(postTime.toEpochMilli())
        }else{
            parcel.writeInt(0)
        }
        // writeString accepts null, so title and editReason keep null through the round trip.
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeInt(visibility)
        parcel.writeString(editReason)
        if(editTime != null){
            parcel.writeInt(1)
            parcel.writeLong(editTime.toEpochMilli())
        }else{
            parcel.writeInt(0)
        }

        parcel.writeInt(if(canEdit) 1 else 0)
        parcel.writeInt(if(canDelete) 1 else 0)

        parcel.writeInt(number)

        // Votes and attachments are written by their own writeToParcel and must be read back with
        // the matching CREATOR.
        if(votes != null){
            parcel.writeInt(1)
            votes?.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }

        // The count comes first so the reader knows how many Attachment records follow; an empty
        // list writes just 0.
        parcel.writeInt(attachments.size)
        attachments.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Post> =  PostCreator()

        /**
         * Reads each value in the same order writeToParcel wrote it; any mismatch shifts every
         * later read.
         */
        class PostCreator : Parcelable.Creator<Post>{
            override fun createFromParcel(source: Parcel): Post {
                val postId = source.readInt()
                val topicId = source.readInt()
                val forumId = source.readInt()
                val authorId = source.readInt()

                // A nonzero flag means a long follows; a zero flag means nothing was written, so
                // no long is read.
                val postTime: Instant? = if(source.readInt() != 0) {
                    Instant.ofEpochMilli(source.readLong())
                }else null

                val title = source.readString()
                // body is non-null when written, so the parcel yields a string here.
                val body = source.readString()!!
                val visibility = source.readInt()
                val editReason = source.readString()
                val editTime: Instant? = if(source.readInt() != 0){
                    Instant.ofEpochMilli(source.readLong())
                }else null
                val canEdit = source.readInt() != 0
                val canDelete = source.readInt() != 0
                val number = source.readInt()

                val votes: PostVote? = if(source.readInt() != 0)
                    PostVote.CREATOR.createFromParcel(source)
                else null

                val attachmentsSize = source.readInt()
                // Sized from the stored count; for 3 attachments the loop reads exactly three
                // Attachment records.
                val attachments = ArrayList<Attachment>(attachmentsSize)
                for (i in 0 until attachmentsSize)
                    attachments.add(Attachment.CREATOR.createFromParcel(source))

                return Post(postId, topicId, forumId, authorId, postTime, title, body, visibility,
                    editReason, editTime, canEdit, canDelete, number, votes, attachments)
            }

            override fun newArray(size: Int): Array<Post?> {
                return arrayOfNulls(size)
            }

        }
    }

}
