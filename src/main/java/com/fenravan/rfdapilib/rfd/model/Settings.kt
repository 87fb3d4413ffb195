/*
 * Holds a holiday title and a list of sponsored dealer ids, each defaulting to empty when absent,
 * with equality and hashing that compare the id array by its contents.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Settings(
    @Json(name = "holiday_title") var holidayTitle: String = "",
    @Json(name = "sponsored_dealer_ids") var sponsoredDealerIds: IntArray = IntArray(0)
) {
    // Compares the array by content rather than by reference
    override fun equals(other: Any?): Boolean {
        // Identity and exact class checks come first, so a subclass instance never equals a
        // Settings.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Settings

        if (holidayTitle != other.holidayTitle) return false
        if (!sponsoredDealerIds.contentEquals(other.sponsoredDealerIds)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = holidayTitle.hashCode()
        // Uses contentHashCode together with the usual 31 multiplier, so arrays that contentEquals
        // accepts also hash alike.
        result = 31 * result + sponsoredDealerIds.contentHashCode()
        return result
    }
}
