/*
 * Models a city parsed from JSON and splits a name such as "Toronto, ON" into city and province
 * parts, using the text around the first comma-space.
 */
package com.fenravan.rfd.model.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class City(
        @Json(name = "city") val name: String,
        @Json(name = "lat") val latitude: Double,
        @Json(name = "long") val longitude: Double,
        @Json(name = "slug") var slug: String = ""
) : Serializable {

    companion object {
        val provinceAbbreviations = hashMapOf(
                "Alberta" to "AB",
                "British Columbia" to "BC",
                "Manitoba" to "MB",
                "New Brunswick" to "NB",
                "Newfoundland" to "NL",
                "Northwest Territories" to "NT",
                "Nova Scotia" to "NS",
                "Nunavut" to "NU",
                "Ontario" to "ON",
                "Prince Edward Island" to "PE",
                "Quebec" to "QC",
                "Saskatchewan" to "SK",
                "Yukon Territory" to "YT"
        )
    }

    val cityName
        get() = try {
            // Without ", " the index is -1 and substring throws, which the catch turns into an
            // empty string; "Toronto, ON" gives "Toronto".
            val italicIndexStart = name.indexOf(", ")
            name.substring( 0, italicIndexStart)
        } catch (ex: NullPointerException) { "" } catch (ex: IndexOutOfBoundsException) { "" }

    val provinceCode
        get() = name.substring(name.indexOf(", ") + 2, name.length)

    val provinceName
        get() = provinceCode.let {
            // Uses the text after ", " as a key into the full-name map and falls back to that
            // text; "Halifax, Nova Scotia" gives "NS".
            provinceAbbreviations[it] ?: it
        }

    override fun toString(): String = name
}
