/*
 * Reads and writes TopicSummary as a JSON object with the keys can_edit and body, handing each
 * value to a Boolean or String adapter taken from the given Moshi instance. fromJson collects the
 * fields and then builds the object through the reflective default-arguments constructor, passing
 * a bit mask for the optional values it found. can_edit is required; body may be absent.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TopicSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<TopicSummary>() {
    /**
     * Position in this list is the index selectName returns, so 0 means can_edit and 1 means body,
     * as the when branches in fromJson expect.
     */
    private val options: JsonReader.Options

    @Suppress("DEPRECATION")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "canEdit")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "body")
    @Volatile private var constructorRef: Constructor<TopicSummary>? = null

    override fun toString() = "GeneratedJsonAdapter(TopicSummary)"

    init {
        val options = JsonReader.Options.of("can_edit", "body")
        this.options = options
    }

    override fun fromJson(reader: JsonReader): TopicSummary? {
        reader.beginObject()

        var canEdit: Boolean? = null
        var body: String? = null
        // Cleared bits tell the default-arguments constructor which values were read
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // canEdit has no mask bit because it is required; a missing key is reported
                    // after the loop by missingProperty.
                    canEdit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canEdit", "can_edit", reader)
                }
                1 -> {
                    body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                    // Clears bit 1, the body parameter's slot: -1 and 0xfffffffd keeps every bit
                    // except the value-2 bit. If body never appears, the bit stays set and the
                    // constructor ignores the null passed for it.
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val constructorRef = constructorRef ?: TopicSummary::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return constructorRef.newInstance(
            canEdit ?: throw Util.missingProperty("canEdit", "can_edit", reader),
            body,
            mask,
            null)
    }

    override fun toJson(writer: JsonWriter, value: TopicSummary?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("can_edit")
        booleanAdapter.toJson(writer, value.canEdit)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.endObject()
    }
}
