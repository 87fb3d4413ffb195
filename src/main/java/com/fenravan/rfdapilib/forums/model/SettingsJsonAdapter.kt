/*
 * Converts Settings to and from a JSON object by handing each of its five top-level keys to a
 * Moshi adapter for that member's type. fromJson walks the object once and matches each key by its
 * position in options. It substitutes the Settings defaults for any key that never appears. toJson
 * writes all five keys in a fixed order. The sub-adapters are obtained from the Moshi instance
 * once, at construction, and reused for every call.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SettingsJsonAdapter(moshi: Moshi) : JsonAdapter<Settings>() {
    /**
     * Positions 0 to 4 here are the branch numbers in fromJson, so reordering or inserting a name
     * requires changing both together.
     */
    val options: JsonReader.Options = JsonReader.Options.of("search",
            "attachments",
            "messages",
            "posts",
            "report_reasons")

    val searchAdapter: JsonAdapter<Settings.Search> =
            moshi.adapter<Settings.Search>(Settings.Search::class.java, emptySet(), "search")

    val attachmentsAdapter: JsonAdapter<Settings.Attachments> =
            moshi.adapter<Settings.Attachments>(Settings.Attachments::class.java, emptySet(),
                    "attachments")

    val messagesAdapter: JsonAdapter<Settings.Messages> =
            moshi.adapter<Settings.Messages>(Settings.Messages::class.java, emptySet(), "messages")

    val postsAdapter: JsonAdapter<Settings.Posts> =
            moshi.adapter<Settings.Posts>(Settings.Posts::class.java, emptySet(), "posts")

    /**
     * The list type is built as a parameterized MutableList of ReportReasons because a plain Class
     * object cannot carry the element type.
     */
    val listOfReportReasonsAdapter: JsonAdapter<List<Settings.ReportReasons>> =
            moshi.adapter<List<Settings.ReportReasons>>(
                    Types.newParameterizedType(MutableList::class.java,
                            Settings.ReportReasons::class.java), emptySet(), "reportReasons")

    override fun fromJson(reader: JsonReader): Settings {
        // Each local stays null until its key is read, which lets the constructor call at the end
        // tell a missing key from a present one.
        var search: Settings.Search? = null
        var attachments: Settings.Attachments? = null
        var messages: Settings.Messages? = null
        var posts: Settings.Posts? = null
        var reportReasons: List<Settings.ReportReasons>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not listed in options, such as an extra field the
            // model does not declare.
            when (reader.selectName(options)) {
                // A null result from the sub-adapter throws instead of falling back to the default
                // that an absent key would get.
                0 -> search = searchAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("search", "search", reader)
                1 -> attachments = attachmentsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("attachments", "attachments", reader)
                2 -> messages = messagesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("messages", "messages", reader)
                3 -> posts = postsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("posts", "posts", reader)
                4 -> reportReasons = listOfReportReasonsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reportReasons", "report_reasons", reader)
                -1 -> {
                    // Both the name and its value must be consumed so the reader lands on the next
                    // key; skipping only the name would leave the value to be read as a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input {"posts":{...}} yields that Posts plus default Search, Attachments
        // and Messages, and an empty list created with initial capacity 10.
        return Settings(search ?: Settings.Search(), attachments ?: Settings.Attachments(),
                messages ?: Settings.Messages(), posts ?: Settings.Posts(),
                reportReasons ?: ArrayList(10))
    }

    override fun toJson(writer: JsonWriter, value: Settings?) {
        // Null is refused here; callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("search")
        searchAdapter.toJson(writer, value.search)
        writer.name("attachments")
        attachmentsAdapter.toJson(writer, value.attachments)
        writer.name("messages")
        messagesAdapter.toJson(writer, value.messages)
        writer.name("posts")
        postsAdapter.toJson(writer, value.posts)
        writer.name("report_reasons")
        listOfReportReasonsAdapter.toJson(writer, value.reportReasons)
        writer.endObject()
    }

    /**
     * 41 is only the initial capacity of the builder; the resulting text is fixed.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("Settings").append(')')
    }
}
