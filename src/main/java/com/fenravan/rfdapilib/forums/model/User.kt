/*
 * Models a forum user that Moshi reads from JSON and that Android can pass between components in a
 * Parcel. Properties missing from JSON take the constructor defaults, and joinDate defaults to the
 * moment the object is created. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in the same order with the same presence flags, because a Parcel stores no field names.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "user_id")
    val userId: Int,
    val username: String,
    @Json(name = "total_posts")
    val totalPosts: Int = 0,
    @Json(name = "avatar_url")
    val avatarUrl: String = "",
    @Json(name = "avatar_width")
    val avatarWidth: Int? = null,
    @Json(name = "avatar_height")
    val avatarHeight: Int? = null,
    val rank: String = "",
    val group: Int = 0,
    @Json(name = "join_date")
    val joinDate: Instant = Instant.now(),
    val location: String = "",
    @Json(name = "is_ignored")
    val isIgnored: Boolean = false
) : Parcelable {
    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(userId)
            writeString(username)
            writeInt(totalPosts)
            writeString(avatarUrl)

            // A nullable int is written as a presence flag followed by the value: an avatarWidth
            // of 48 writes 1 then 48, and null writes only 0.
            if(avatarWidth != null) {
                writeInt(1)
                writeInt(avatarWidth)
            } else {
                writeInt(0)
            }

            if(avatarHeight != null) {
                writeInt(1)
                writeInt(avatarHeight)
            } else {
                writeInt(0)
            }

            writeString(rank)
            writeInt(group)

            if(joinDate != null){
                writeInt(1)
                // joinDate is stored as the Long from j() and rebuilt on reading with Instant.ofEpochMilli().
                writeLong(joinDate!!.toEpochMilli())
            } else {
                writeInt(0)
            }

            writeString(location)
            writeInt(if(isIgnored) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<User> {
        /**
         * Reads the values back in the order writeToParcel wrote them, and each flag int decides
         * whether a value follows. Each !! throws NullPointerException when that slot read null,
         * including joinDate when its flag was 0.
         */
        override fun createFromParcel(parcel: Parcel): User {
            val userId = parcel.readInt()
            val username = parcel.readString()
            val totalPosts = parcel.readInt()
            val avatarUrl = parcel.readString()

            var avatarWidth: Int? = null
            if (parcel.readInt() != 0) {
                avatarWidth = parcel.readInt()
            }

            var avatarHeight: Int? = null
            if (parcel.readInt() != 0) {
                avatarHeight = parcel.readInt()
            }

            val rank = parcel.readString()
            val group = parcel.readInt()
            var joinDate: Instant? = null
            if (parcel.readInt() != 0) {
                joinDate = Instant.ofEpochMilli(parcel.readLong())
            }

            val location = parcel.readString()
            // Any nonzero int reads as true, matching the 1 or 0 written for isIgnored.
            val isIgnored = parcel.readInt() != 0

            return User(
                userId,
                username!!,
                totalPosts,
                avatarUrl!!,
                avatarWidth,
                avatarHeight,
                rank!!,
                group,
                joinDate!!,
                location!!,
                isIgnored
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
