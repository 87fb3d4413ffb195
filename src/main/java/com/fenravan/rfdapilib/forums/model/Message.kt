package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class Message(
    @Json(name = "message_id")
    var messageId: Int = 0,
    @Json(name = "has_read")
    var hasRead: Boolean = false,
    @Json(name = "has_replied")
    val hasReplied: Boolean = false,
    @Json(name = "sent_time")
    val sentTime: Instant? = null,
    @Json(name = "author_id")
    var authorId: Int = 0,
    @Json(name = "to_user_ids")
    val toUserIds: IntArray? = null,
    @Json(name = "bcc_user_ids")
    val bccUserIds: IntArray? = null,

    var subject: String = "",
    var body: String = ""
): Parcelable {

  /**
   * Describe the kinds of special objects contained in this Parcelable
   * instance's marshaled representation. For example, if the object will
   * include a file descriptor in the output of [.writeToParcel],
   * the return value of this method must include the
   * [.CONTENTS_FILE_DESCRIPTOR] bit.
   *
   * @return a bitmask indicating the set of special object types marshaled
   * by the Parcelable.
   */
  override fun describeContents(): Int {
    // Only ints, a long, strings and int arrays are written, and no file descriptors.
    return 0
  }
  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest  The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Fields must be written in exactly the order createFromParcel reads them. Any mismatch shifts
    // every later value.
    dest.writeInt(messageId)
    // Booleans are stored as 1 or 0, and any nonzero value reads back as true.
    dest.writeInt(if (hasRead) 1 else 0)
    dest.writeInt(if (hasReplied) 1 else 0)
    // A flag int comes first, and the long is written only when sentTime is present. The reader
    // checks the same flag before reading the long.
    if (sentTime != null) {
      dest.writeInt(1)
      dest.writeLong(sentTime.toEpochMilli())
    } else {
      dest.writeInt(0)
    }
    dest.writeInt(authorId)
    // A null array is written as length -1, which createIntArray turns back into null.
    dest.writeIntArray(toUserIds)
    dest.writeIntArray(bccUserIds)
    dest.writeString(subject)
    dest.writeString(body)
  }

  // Arrays are compared and hashed by content.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (Message::class.java != other?.javaClass) return false

    other as Message

    if (messageId != other.messageId) return false
    if (hasRead != other.hasRead) return false
    if (hasReplied != other.hasReplied) return false
    if (sentTime != other.sentTime) return false
    if (authorId != other.authorId) return false
    // Two null arrays are equal, but a null array and an empty array are not.
    if (toUserIds != null) {
      if (other.toUserIds == null) return false
      if (!toUserIds.contentEquals(other.toUserIds)) return false
    } else if (other.toUserIds != null) return false
    if (bccUserIds != null) {
      if (other.bccUserIds == null) return false
      if (!bccUserIds.contentEquals(other.bccUserIds)) return false
    } else if (other.bccUserIds != null) return false
    if (subject != other.subject) return false
    if (body != other.body) return false

    return true
  }

  /**
   * Arrays are hashed by content to stay consistent with equals. A null array contributes 0.
   */
  override fun hashCode(): Int {
    var result = messageId
    result = 31 * result + hasRead.hashCode()
    result = 31 * result + hasReplied.hashCode()
    result = 31 * result + (sentTime?.hashCode() ?: 0)
    result = 31 * result + authorId
    result = 31 * result + (toUserIds?.contentHashCode() ?: 0)
    result = 31 * result + (bccUserIds?.contentHashCode() ?: 0)
    result = 31 * result + subject.hashCode()
    result = 31 * result + body.hashCode()
    return result
  }

  /**
   * Naming the companion CREATOR exposes the static CREATOR field that Parcelable lookup requires.
   */
  companion object CREATOR : Parcelable.Creator<Message> {
    override fun createFromParcel(inParcel: Parcel): Message {
      val messageId = inParcel.readInt()
      val hasRead = inParcel.readInt() != 0
      val hasReplied = inParcel.readInt() != 0
      val hasSentTime = inParcel.readInt() != 0
      val sentTime = if (hasSentTime)
        Instant.ofEpochMilli(inParcel.readLong())
      else
        null
      val authorId = inParcel.readInt()
      val toUserIds = inParcel.createIntArray()
      val bccUserIds = inParcel.createIntArray()
      // Subject and body are non-null properties, so writeString never receives null and these
      // reads never return null.
      val subject = inParcel.readString()!!
      val body = inParcel.readString()!!

      return Message(messageId, hasRead, hasReplied, sentTime, authorId, toUserIds, bccUserIds, subject, body)
    }

    override fun newArray(size: Int): Array<Message?> {
      return arrayOfNulls(size)
    }
  }
}
