/*
 * Moshi adapter methods that read a JSON null as an empty list for List<String> and
 * List<Attachment>. Non-null arrays go to the next adapter in the chain. The writers hand values
 * unchanged to the default list adapter, so a null list is not turned into an empty array.
 */
package com.fenravan.rfdapilib.forums

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.fenravan.rfdapilib.forums.model.Attachment

class NullEmptyListAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, defaultAdapter: JsonAdapter<List<String>>): List<String> {
        return if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue()
            emptyList()
        } else defaultAdapter.fromJson(reader) ?: emptyList()
    }

    @ToJson
    fun toJson(
            writer: JsonWriter,
            list: List<String>?,
            listAdapter: JsonAdapter<List<String>>
    ) {
        listAdapter.toJson(writer, list)
    }

    /**
     * This needs its own method because Moshi matches adapter methods by exact generic type, so
     * the List<String> reader does not cover List<Attachment>.
     */
    @FromJson
    fun attachmentsFromJson(
            reader: JsonReader,
            defaultAdapter: JsonAdapter<List<Attachment>>
    ): List<Attachment> {
        return if (reader.peek() == JsonReader.Token.NULL) {
            reader.skipValue()
            emptyList()
        } else defaultAdapter.fromJson(reader) ?: emptyList()
    }

    @ToJson
    fun attachmentsToJson(
            writer: JsonWriter,
            list: List<Attachment>?,
            listAdapter: JsonAdapter<List<Attachment>>
    ) {
        listAdapter.toJson(writer, list)
    }
}
