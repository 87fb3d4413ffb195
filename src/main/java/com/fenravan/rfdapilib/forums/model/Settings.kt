/*
 * Describes forum-wide limits and options as an immutable value tree that Moshi reads from and
 * writes to JSON. Settings holds one instance each of the search, attachment, message and post
 * limit classes, plus a list of report reasons. Every constructor parameter has a default, so
 * Settings() with no arguments is a complete object. SettingsJsonAdapter relies on those defaults
 * for keys that are absent from the JSON.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Settings constructor(
    /**
     * The forum search settings.
     */
    val search: Search = Search(),

    /**
     * The attachment settings for the forums.
     */
    val attachments: Attachments = Attachments(),

    /**
     * The direct messages settings.
     */
    val messages: Messages = Messages(),

    /**
     * The posting settings.
     */
    val posts: Posts = Posts(),

    /**
     * The list of available report reasons.
     */
    @Json(name = "report_reasons") val reportReasons: List<ReportReasons> = ArrayList(10)
) {
    /**
     * These are search term length bounds, 3 and 14 characters when built without arguments.
     */
    @JsonClass(generateAdapter = true)
    data class Search constructor(
         @Json(name = "min_characters") val minCharacters: Int = 3,

         @Json(name = "max_characters") val maxCharacters: Int = 14)

    @JsonClass(generateAdapter = true)
    data class Attachments constructor(
         @Json(name = "enabled") val isEnabled: Boolean = true,

         @Json(name = "max_file_size") val maxFileSize: Int = 10485760,

         @Json(name = "max_per_post") val maxPerPost: Int = 10
        )

    /**
     * Messages and Posts each carry their own editTime, so the two limits can differ even though
     * both default to 0.
     */
    @JsonClass(generateAdapter = true)
    data class Messages constructor(
         @Json(name = "allow_attachments") val isAllowAttachments: Boolean = false,

         @Json(name = "max_attachments") val maxAttachments: Int = 10,

         @Json(name = "max_attach_filesize") val maxAttachFilesize: Int = 10485760,

         @Json(name = "allow_mass") val isAllowMass: Boolean = true,

         @Json(name = "edit_time") val editTime: Int = 0
    )

    @JsonClass(generateAdapter = true)
    data class Posts constructor(
         @Json(name = "min_title_characters") val minTitleCharacters: Int = 1,

         @Json(name = "max_title_characters") val maxTitleCharacters: Int = 120,

         @Json(name = "min_body_characters") val minBodyCharacters: Int = 1,

         @Json(name = "max_body_characters") val maxBodyCharacters: Int = 75000,

         @Json(name = "edit_time") val editTime: Int = 0,

         @Json(name = "delete_time") val deleteTime: Int = 0
    )

    /**
     * Each entry is one selectable report reason, identified by reasonId and carrying its display
     * text in reason.
     */
    @JsonClass(generateAdapter = true)
    data class ReportReasons constructor(
        @Json(name = "reason_id") val reasonId: Int = 0,
        val reason: String = ""
    )

}
