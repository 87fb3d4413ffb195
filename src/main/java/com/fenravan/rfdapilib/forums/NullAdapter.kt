/*
 * Moshi adapter methods that turn JSON null into a default for String, Boolean and Int: an empty
 * string, false and 0. Each reader peeks, consumes a null token itself, and otherwise hands off to
 * the next adapter Moshi supplies. The writers pass values straight through, so a null is never
 * replaced by a default on output.
 */
package com.fenravan.rfdapilib.forums

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class NullAdapter {
    @FromJson
    fun fromJsonString(reader: JsonReader, defaultAdapter: JsonAdapter<String>): String {
        return if (reader.peek() == JsonReader.Token.NULL) {
            // The null token must be consumed here, or the reader stays on it and reading the next
            // name fails.
            reader.skipValue()
            ""
        } else defaultAdapter.fromJson(reader) ?: ""
    }

    @FromJson
    fun fromJsonBoolean(reader: JsonReader, defaultAdapter: JsonAdapter<Boolean>): Boolean {
        return if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue()
            false
        } else defaultAdapter.fromJson(reader) ?: false
    }

    @FromJson
    fun fromJson(reader: JsonReader, defaultAdapter: JsonAdapter<Int>): Int {
        return if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue()
            0
        } else defaultAdapter.fromJson(reader) ?: 0
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: String?, defaultAdapter: JsonAdapter<String>) {
        defaultAdapter.toJson(writer, value)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: Boolean?, defaultAdapter: JsonAdapter<Boolean>) {
        defaultAdapter.toJson(writer, value)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: Int?, defaultAdapter: JsonAdapter<Int>) {
        defaultAdapter.toJson(writer, value)
    }
}
