/*
 * Reads and writes ArticleCollection as JSON, delegating each of the two object fields to the
 * Moshi adapter for its type. While reading, a bit mask records which keys appeared so that
 * Kotlin's default-argument constructor, looked up reflectively once and then cached, fills in
 * defaults only for the absent ones.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArticleCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleCollection>() {

    private val options = JsonReader.Options.of("article", "author")

    private val nullableArticleAdapter = moshi.adapter<Article>(Article::class.java, emptySet(), "article")

    private val nullableAuthorAdapter = moshi.adapter<Author>(Author::class.java, emptySet(), "author")

    @Volatile private var constructorRef: Constructor<ArticleCollection>? = null

    override fun fromJson(reader: JsonReader): ArticleCollection? {
        var article: Article? = null
        var author: Author? = null
        // All bits start set, meaning every parameter takes its default; bit 0 stands for article
        // and bit 1 for author.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    article = nullableArticleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    author = nullableAuthorAdapter.fromJson(reader)
                    // Example: with only "author" present the mask ends as 0xfffffffd, so article
                    // gets its default null while the parsed author is used.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If two threads race here, both look up the same constructor, so either stored value
        // works.
        val localConstructor: Constructor<ArticleCollection>? = constructorRef
        return if (localConstructor == null) {
            // The lookup asks for both fields, the mask int and the DefaultConstructorMarker,
            // which is passed as null.
            val constructor = ArticleCollection::class.java.getDeclaredConstructor(Article::class.java, Author::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor.newInstance(article, author, mask0, null)
        } else {
            localConstructor.newInstance(article, author, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ArticleCollection?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("article")
        nullableArticleAdapter.toJson(writer, value.article)
        writer.name("author")
        nullableAuthorAdapter.toJson(writer, value.author)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ArticleCollection)"
}
