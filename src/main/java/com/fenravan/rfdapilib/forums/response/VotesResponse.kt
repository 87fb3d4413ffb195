/*
 * Holds the vote totals read from the required "votes" array of a JSON response.
 */
package com.fenravan.rfdapilib.forums.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.forums.model.VoteTotal

@JsonClass(generateAdapter = true)
data class VotesResponse(
        @Json(name = "votes") val votes: List<VoteTotal>
)
