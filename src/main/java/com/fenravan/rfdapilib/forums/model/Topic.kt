/*
 * Holds a forum topic that Moshi builds from snake_case JSON keys and that Android can pass
 * through a Parcel. JSON keys that are absent fall back to the constructor defaults. The dealer
 * accessors go through the optional offer. writeToParcel and CREATOR must handle the same fields
 * in the same order: booleans as 0 or 1 ints, each nullable nested object as a presence flag
 * followed by its contents, attachments as a count followed by the items, and instants through the
 * private helpers at the end.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Dealer
import org.threeten.bp.Instant

/**
 * Without a post_time or last_post_time key, those fields take the time at which the object is
 * built.
 */
@JsonClass(generateAdapter = true)
data class Topic(
        @Json(name = "topic_id") val topicId: Int = 0,
        @Json(name = "forum_id") val forumId: Int = 0,
        var title: String = "",
        @Json(name = "author_id") var authorId: Int = 0,
        @Json(name = "is_subscribed") var isSubscribed: Boolean = false,
        @Json(name = "can_subscribe") val canSubscribe: Boolean = false,
        @Json(name = "can_report") val canReport: Boolean = false,
        @Json(name = "can_reply") val canReply: Boolean = false,
        @Json(name = "has_replied") var hasReplied: Boolean = false,
        @Json(name = "is_poll") val isPoll: Boolean = false,
        val status: Int = 0,
        var type: Int = 0,
        @Json(name = "post_time") val postTime: Instant = Instant.now(),
        @Json(name = "last_post_time") var lastPostTime: Instant = Instant.now(),
        @Json(name = "first_post_id") val firstPostId: Int = 0,
        @Json(name = "last_post_id") var lastPostId: Int = 0,
        @Json(name = "total_replies") var totalReplies: Int = 0,
        @Json(name = "has_new_post") var hasNewPost: Boolean = false,
        @Json(name = "total_views") val totalViews: Int = 0,
        val visibility: Int = 0,
        var offer: Offer? = null,
        @Json(name = "web_path") val webPath: String = "",
        var votes: PostVote? = null,
        val summary: TopicSummary? = null,
        val prefix: String = "",
        @Json(name = "trader_type") val traderType: String = "",
        val attachments: List<Attachment> = emptyList()) : Dealer.DealerHolder, Parcelable {
    // Without an offer this reports 0 rather than null.
    override val dealerId get() = offer?.dealerId ?: 0

    // Setting a dealer while offer is null changes nothing, and the getter keeps returning null.
    override var dealer: Dealer?
        get() = offer?.dealer
        set(dealer) {
            offer?.dealer = dealer
        }

    // These compare raw codes; a status other than 1 or 2 makes both isSticky and isAnnouncement
    // false.
    fun isSticky() = status == 1

    fun isAnnouncement() = status == 2

    fun isSpecial() = type == 1

    override fun describeContents(): Int {
        return 0
    }

    // The flags argument is not used, and nested objects are written with flags 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(topicId)
            writeInt(forumId)
            writeString(title)
            writeInt(authorId)
            writeInt(if (isSubscribed) 1 else 0)
            writeInt(if (canSubscribe) 1 else 0)
            writeInt(if (canReport) 1 else 0)
            writeInt(if (canReply) 1 else 0)
            writeInt(if (hasReplied) 1 else 0)
            writeInt(if (isPoll) 1 else 0)
            writeInt(status)
            writeInt(type)
            // Only whole milliseconds are stored, so any finer part of an Instant is lost on a
            // round trip.
            writeInstant(postTime)
            writeInstant(lastPostTime)
            writeInt(firstPostId)
            writeInt(lastPostId)
            writeInt(totalReplies)
            writeInt(if (hasNewPost) 1 else 0)
            writeInt(totalViews)
            writeInt(visibility)
            // Copying the var into a local lets the null check smart-cast it; summary is a val and
            // needs no copy.
            val offer = offer
            if (offer != null) {
                writeInt(1)
                offer.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(webPath)
            val votes = votes
            if (votes != null) {
                writeInt(1)
                votes.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (summary != null) {
                writeInt(1)
                summary.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(prefix)
            writeString(traderType)
            // The count goes first so the reader knows how many attachments follow; an empty list
            // writes just 0.
            writeInt(attachments.size)
            for (attachment in attachments) {
                attachment.writeToParcel(this, 0)
            }
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup expects.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Topic> {
            override fun createFromParcel(source: Parcel): Topic {
                return with(source) {
                    // Kotlin evaluates these named arguments in the order written, so the reads
                    // follow the write order. Each !! holds because those strings and instants
                    // were written non-null.
                    Topic(
                            topicId = readInt(),
                            forumId = readInt(),
                            title = readString()!!,
                            authorId = readInt(),
                            isSubscribed = readInt() != 0,
                            canSubscribe = readInt() != 0,
                            canReport = readInt() != 0,
                            canReply = readInt() != 0,
                            hasReplied = readInt() != 0,
                            isPoll = readInt() != 0,
                            status = readInt(),
                            type = readInt(),
                            postTime = readInstant()!!,
                            lastPostTime = readInstant()!!,
                            firstPostId = readInt(),
                            lastPostId = readInt(),
                            totalReplies = readInt(),
                            hasNewPost = readInt() != 0,
                            totalViews = readInt(),
                            visibility = readInt(),
                            offer = if (readInt() != 0) Offer.CREATOR.createFromParcel(source) as Offer else null,
                            webPath = readString()!!,
                            votes = if (readInt() != 0) PostVote.CREATOR.createFromParcel(source) as PostVote else null,
                            summary = if (readInt() != 0) TopicSummary.CREATOR.createFromParcel(source) as TopicSummary else null,
                            prefix = readString()!!,
                            traderType = readString()!!,
                            attachments = readInt().let { count ->
                                ArrayList<Attachment>(count).apply {
                                    // Example: a stored count of 3 reads exactly three attachments
                                    // into a list sized for 3.
                                    repeat(count) {
                                        add(Attachment.CREATOR.createFromParcel(source) as Attachment)
                                    }
                                }
                            }
                    )
                }
            }

            override fun newArray(size: Int): Array<Topic?> = arrayOfNulls(size)
        }
    }
}

// An instant is written as a presence flag followed by its long value
private fun Parcel.writeInstant(instant: Instant?) {
    // A null writes only the 0 flag, with no long after it.
    if (instant != null) {
        writeInt(1)
        writeLong(instant.toEpochMilli())
    } else {
        writeInt(0)
    }
}

/**
 * The long is read only after a nonzero flag, mirroring writeInstant, so the next field starts at
 * the right position.
 */
private fun Parcel.readInstant(): Instant? =
        if (readInt() != 0) Instant.ofEpochMilli(readLong()) else null
