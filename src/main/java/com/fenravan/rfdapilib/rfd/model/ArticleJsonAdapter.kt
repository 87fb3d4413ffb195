/*
 * Converts Article to and from a JSON object whose snake_case keys map to its ten properties,
 * using one Moshi adapter per value type. fromJson reads keys in any order into local variables
 * and records in a bit mask which ones appeared. It then builds the Article through Kotlin's
 * defaults constructor, so missing keys take the property defaults. toJson writes every property
 * back under the same keys in a fixed order. The reflective constructor is looked up on the first
 * read and cached in constructorRef for later calls.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

class ArticleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Article>() {
    /**
     * Key order sets the index that selectName returns: article_id is 0 and body is 9, and each
     * index matches the mask bit cleared for it below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("article_id",
            "type", "author_id", "image_id", "image_preview_id", "publish_date", "slug", "title",
            "summary", "body")

    /**
     * One Int adapter serves all four integer fields; the trailing string only names the property
     * in Moshi error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "articleId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * This is the only adapter whose result is not checked for null, so publish_date may be null
     * in the JSON.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> =
            moshi.adapter(Instant::class.java, emptySet(), "publishDate")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "body")

    @Volatile
    private var constructorRef: Constructor<Article>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Article)"

    override fun fromJson(reader: JsonReader): Article {
        // Int slots start at 0 rather than null because the constructor takes primitive ints,
        // which reflection cannot fill with null; when a key is missing, its set mask bit makes
        // the constructor ignore this 0.
        var articleId: Int? = 0
        var type: String? = null
        var authorId: Int? = 0
        var imageId: Int? = 0
        var imagePreviewId: Int? = 0
        var publishDate: Instant? = null
        var slug: String? = null
        var title: String? = null
        var summary: String? = null
        var body: List<String>? = null
        // A cleared bit marks a field read from JSON; set bits make the constructor use its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    articleId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("articleId",
                            "article_id", reader)
                    // Example: reading only article_id and title clears bits 0 and 7 of -1, giving
                    // 0xffffff7e, so the other eight properties take their defaults.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    authorId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorId",
                            "author_id", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    imageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageId",
                            "image_id", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    imagePreviewId = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("imagePreviewId", "image_preview_id",
                                    reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    // An explicit JSON null is stored and clears bit 5, so the Article gets null
                    // rather than the property default.
                    publishDate = nullableInstantAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                            "slug", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    summary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary",
                            "summary", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    body = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body",
                            "body", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                -1 -> {
                    // selectName returns -1 for keys outside options; both the name and its whole
                    // value are skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Synthetic defaults constructor: fields plus the mask and a marker argument.
        val localConstructor: Constructor<Article> = constructorRef ?:
        Article::class.java.getDeclaredConstructor(Int::class.java, String::class.java, 
                Int::class.java, Int::class.java, Int::class.java, Instant::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Concurrent first reads may each look up the constructor, and each stores an
            // equivalent object; later reads reuse the volatile field.
            constructorRef = it
        }
        // Argument order must match the parameter list above: the ten fields, then the mask, then
        // null for the marker.
        return localConstructor.newInstance(articleId, type, authorId, imageId, imagePreviewId,
                publishDate, slug, title, summary, body, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Article?) {
        // Null is rejected rather than written as JSON null; callers who need a null written must
        // wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults included, so reading the output back through
        // fromJson clears all ten mask bits.
        writer.beginObject()
        writer.name("article_id")
        intAdapter.toJson(writer, value.articleId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("author_id")
        intAdapter.toJson(writer, value.authorId)
        writer.name("image_id")
        intAdapter.toJson(writer, value.imageId)
        writer.name("image_preview_id")
        intAdapter.toJson(writer, value.imagePreviewId)
        writer.name("publish_date")
        nullableInstantAdapter.toJson(writer, value.publishDate)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("summary")
        stringAdapter.toJson(writer, value.summary)
        writer.name("body")
        listOfStringAdapter.toJson(writer, value.body)
        writer.endObject()
    }
}
