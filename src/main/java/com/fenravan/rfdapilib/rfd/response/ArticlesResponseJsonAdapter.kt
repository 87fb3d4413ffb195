/*
 * Reads and writes ArticlesResponse as a JSON object with the keys meta, items and authors,
 * handing each value to an adapter fetched once from the Moshi instance in the constructor.
 * Reading accepts the keys in any order, matches each one against options by index and skips
 * unknown keys. The object is built only after the closing brace, so a null value or a missing key
 * ends in an exception. Writing emits the three keys in a fixed order and rejects a null response.
 */
package com.fenravan.rfdapilib.rfd.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Article
import com.fenravan.rfdapilib.rfd.model.Author
import com.fenravan.rfdapilib.rfd.model.Meta
import com.squareup.moshi.Types
import java.lang.reflect.Type

class ArticlesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ArticlesResponse>() {
    /**
     * The index order here drives the when branches in fromJson (0 is meta, 1 is items, 2 is
     * authors), so reordering these strings would send values to the wrong adapter.
     */
    val options: JsonReader.Options = JsonReader.Options.of("meta", "items", "authors")
    val metaAdapter: JsonAdapter<Meta> =
            moshi.adapter(Meta::class.java, emptySet(), "meta")
    val listOfArticleAdapter: JsonAdapter<List<Article>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, *arrayOf<Type>(Article::class.java)), emptySet(), "items")
    val listOfAuthorAdapter: JsonAdapter<List<Author>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, *arrayOf<Type>(Author::class.java)), emptySet(), "authors")

    override fun toString(): String = "GeneratedJsonAdapter(ArticlesResponse)"

    override fun fromJson(reader: JsonReader): ArticlesResponse {
        var meta: Meta? = null
        var items: List<Article>? = null
        var authors: List<Author>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under a present key throws at once instead of being treated as
                // absent.
                0 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
                1 -> items = listOfArticleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                2 -> authors = listOfAuthorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authors", "authors", reader)
                -1 -> {
                    // An unknown pair, such as "page": 3, is dropped name first and then value, so
                    // the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins; a key never seen leaves its local
        // null, which throws here.
        return ArticlesResponse(
                meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
                items = items ?: throw Util.missingProperty("items", "items", reader),
                authors = authors ?: throw Util.missingProperty("authors", "authors", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ArticlesResponse?) {
        if (value == null) {
            // Null is refused here rather than written, so a nullable response needs a null-safe
            // wrapper around this adapter.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("items")
        listOfArticleAdapter.toJson(writer, value.items)
        writer.name("authors")
        listOfAuthorAdapter.toJson(writer, value.authors)
        writer.endObject()
    }
}
