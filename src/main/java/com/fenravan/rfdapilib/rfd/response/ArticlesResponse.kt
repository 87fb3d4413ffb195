/*
 * Holds one articles reply read from JSON: its meta block, the Article list under "items" and the
 * Author list under "authors", all non-null.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.Author
import com.fenravan.rfdapilib.rfd.model.Meta

@JsonClass(generateAdapter = true)
data class ArticlesResponse(
    @Json(name = "meta") val meta: Meta,
    @Json(name = "items") val items: List<Article>,
    @Json(name = "authors") val authors: List<Author>
)
