/*
 * Holds a countdown target as an optional LocalDateTime and an optional Instant, and passes it
 * through Parcels as two longs.
 */
package com.fenravan.rfdapilib.rfd.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class CountDown(
    @Json(name = "local_date_time") val localDateTime: LocalDateTime? = null,
    @Json(name = "zoned_date_time") val zonedDateTime: Instant? = null
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as whole seconds at UTC, with nanoseconds dropped. 0 stands for null, and the
        // reader only rebuilds values above 0, so a time at or before the epoch also comes back
        // null.
        dest.writeLong(localDateTime?.toEpochSecond(ZoneOffset.UTC) ?: 0)
        // Stored in milliseconds, with -1 for null, so an Instant of exactly -1 ms reads back as
        // null.
        dest.writeLong(zonedDateTime?.toEpochMilli() ?: -1)
    }

    companion object CREATOR : Parcelable.Creator<CountDown> {
        override fun createFromParcel(source: Parcel): CountDown {
            val localDateTimeSeconds = source.readLong()
            val zonedDateTimeSeconds = source.readLong()

            val localDateTime = if (localDateTimeSeconds > 0) LocalDateTime.ofEpochSecond(
                localDateTimeSeconds, 0, ZoneOffset.UTC) else null
            val zonedDateTime = if (zonedDateTimeSeconds != -1L) Instant.ofEpochMilli(
                zonedDateTimeSeconds) else null

            return CountDown(localDateTime, zonedDateTime)
        }

        override fun newArray(size: Int): Array<CountDown?> {
            return arrayOfNulls(size)
        }
    }
}
