/*
 * Vote tally parsed from the JSON keys reason_id, total and value, each defaulting to zero when
 * absent; Parcelable.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class VoteTotal(
    @Json(name = "reason_id") val reasonId: Int = 0,
    val total: Int = 0,
    val value: Int = 0
) : Parcelable
