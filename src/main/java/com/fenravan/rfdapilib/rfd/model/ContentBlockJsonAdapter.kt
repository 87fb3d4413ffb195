/*
 * Turns a JSON object into a ContentBlock and back, with one adapter per value type taken from the
 * given Moshi instance. fromJson walks the object's keys and matches each one against options by
 * index. For each key it reads, it clears one bit of a mask. It then calls the constructor Kotlin
 * generates for default arguments, reflected once and cached in constructorRef, so keys absent
 * from the JSON take the data class defaults. toJson writes all eleven keys in a fixed order.
 */
package com.fenravan.rfdapilib.rfd.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentBlockJsonAdapter(moshi: Moshi) : JsonAdapter<ContentBlock>() {
    @Volatile
    private var constructorRef: Constructor<ContentBlock>? = null

    /**
     * selectName returns a key's position in this list, so the order must match the branch numbers
     * in fromJson: block_id is 0 and campaign is 10.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("block_id", "title", "sub_title", "image", "rel_title", "rel_uri", "content_type", "content_uri_template", "content_data", "summary", "campaign")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(), "blockId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "title")

    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, setOf(), "image")

    /**
     * Decodes content_data as a List whose elements are left as Moshi's generic values rather than
     * typed objects.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any?>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Any::class.java), setOf(), "contentData")

    override fun fromJson(reader: JsonReader): ContentBlock {
        // These starting values are passed to the constructor but ignored there for every
        // parameter whose mask bit is still set.
        var blockId: Int? = 0
        var title: String? = ""
        var subTitle: String? = ""
        var image: Image? = null
        var relTitle: String? = ""
        var relUri: String? = ""
        var contentType: String? = ""
        var contentUriTemplate: String? = ""
        var contentData: List<Any?>? = emptyList()
        var summary: String? = ""
        var campaign: String? = ""
        // A cleared bit marks a parameter read from JSON; parameters whose bit stays set take their default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the default; only image
                    // and content_data accept null.
                    blockId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockId",
                        "block_id", reader)
                    // Clears bit 0, the first constructor parameter. After reading only block_id
                    // and title, mask0 is 0xfffffffc, so the other nine fields take their
                    // defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    subTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subTitle", "sub_title", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    image = nullableImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    relTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("relTitle", "rel_title", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    relUri = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("relUri", "rel_uri", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    contentType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    contentUriTemplate = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentUriTemplate",
                            "content_uri_template", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // An explicit null clears the bit as well, so contentData becomes null rather
                    // than the default empty list.
                    contentData = nullableListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    summary = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("summary", "summary", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    campaign = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("campaign", "campaign", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter types are the eleven fields, then the Int mask and the
        // DefaultConstructorMarker that pick Kotlin's defaults-aware constructor. If they do not
        // match ContentBlock's declared fields, getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<ContentBlock> = this.constructorRef
            ?: ContentBlock::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Image::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker slot, which that constructor does not read.
        return localConstructor.newInstance(
            blockId, title, subTitle, image, relTitle, relUri, contentType, contentUriTemplate,
            contentData, summary, campaign, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ContentBlock?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when it holds the default value, so reading the output back
        // clears all eleven mask bits. A null image or content_data is written or dropped
        // according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("block_id")
        intAdapter.toJson(writer, value.blockId)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("sub_title")
        stringAdapter.toJson(writer, value.subTitle)

        writer.name("image")
        nullableImageAdapter.toJson(writer, value.image)

        writer.name("rel_title")
        stringAdapter.toJson(writer, value.relTitle)

        writer.name("rel_uri")
        stringAdapter.toJson(writer, value.relUri)

        writer.name("content_type")
        stringAdapter.toJson(writer, value.contentType)

        writer.name("content_uri_template")
        stringAdapter.toJson(writer, value.contentUriTemplate)

        writer.name("content_data")
        nullableListOfAnyAdapter.toJson(writer, value.contentData)

        writer.name("summary")
        stringAdapter.toJson(writer, value.summary)

        writer.name("campaign")

        stringAdapter.toJson(writer, value.campaign)



        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentBlock)"
    }
}
