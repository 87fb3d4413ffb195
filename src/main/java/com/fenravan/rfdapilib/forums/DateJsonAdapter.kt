/*
 * Moshi picks these methods by parameter and return type, so Instant, LocalDate and LocalDateTime
 * each get one reader and one writer.
 */
package com.fenravan.rfdapilib.forums

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Adapts ISO-8601 date and time strings in JSON to/from [Instant], [LocalDate] and [LocalDateTime].
 */
class DateJsonAdapter {
    /**
     * ISO_DATE_TIME accepts an offset or zone, which Instant.FROM needs; a string without one
     * fails to parse.
     */
    @FromJson fun fromJsonToInstant(json: String): Instant =
            DateTimeFormatter.ISO_DATE_TIME.parse(json, Instant.FROM)

    @ToJson fun toJsonFromInstant(d: Instant?) = DateTimeFormatter.ISO_INSTANT.format(d)

    @FromJson fun fromJsonToLocalDate(json: String): LocalDate =
            DateTimeFormatter.ISO_LOCAL_DATE.parse(json, LocalDate.FROM)

    @ToJson fun toJsonFromLocalDate(date: LocalDate?) =
            DateTimeFormatter.ISO_LOCAL_DATE.format(date)

    /**
     * Any offset or zone in the input is parsed and then dropped, keeping only the local fields.
     */
    @FromJson fun fromJsonToLocalDateTime(json: String): LocalDateTime =
            DateTimeFormatter.ISO_DATE_TIME.parse(json, LocalDateTime.FROM)

    @ToJson fun toJsonFromLocalDateTime(dateTime: LocalDateTime?) =
            DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(dateTime)
}
