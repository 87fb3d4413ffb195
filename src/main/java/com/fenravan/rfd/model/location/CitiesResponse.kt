/*
 * Holds the two city lists of a location response, each defaulting to empty when its key is
 * absent.
 */
package com.fenravan.rfd.model.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CitiesResponse(@Json(name = "cities_top_10") val top10: List<City> = emptyList(), @Json(name = "cities_top_100") val top100: List<City> = emptyList())
