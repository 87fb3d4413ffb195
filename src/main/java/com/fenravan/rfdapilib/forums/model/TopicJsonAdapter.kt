/*
 * Converts forum topic objects to and from JSON with Moshi, mapping snake_case keys onto Topic's
 * properties. fromJson walks the object once. It matches each key against a fixed option list,
 * reads the value through a per-type delegate adapter, and clears one mask bit for each
 * constructor field it reads. After the object closes, it calls Topic's defaults-aware
 * constructor, which is found by reflection once and cached, and passes the mask so that absent
 * fields take their declared defaults. The dealer key is handled apart: it is assigned to the
 * built object afterwards, and only if it was present. toJson writes every key in a fixed order
 * through the same delegates.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.fenravan.rfdapilib.rfd.model.Dealer
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

class TopicJsonAdapter(moshi: Moshi) : JsonAdapter<Topic>() {
    @Volatile
    private var constructorRef: Constructor<Topic>? = null

    /**
     * The position in this list is the index selectName returns, and each index is wired to one
     * branch in fromJson. Reordering the names therefore means renumbering those branches. Index
     * 27 (dealer) has no mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topic_id", "forum_id", "title", "author_id", "is_subscribed", "can_subscribe", "can_report", "can_reply", "has_replied", "is_poll", "status", "type", "post_time", "last_post_time", "first_post_id", "last_post_id", "total_replies", "has_new_post", "total_views", "visibility", "offer", "web_path", "votes", "summary", "prefix", "trader_type", "attachments", "dealer")
    /**
     * The third argument is the property name Moshi uses in its messages. One Int delegate serves
     * every Int field, and the same holds for the String, Boolean and Instant delegates below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "topicId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSubscribed")
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "postTime")
    /**
     * Nullable delegates: a JSON null for offer, votes, summary or dealer is accepted and stored,
     * whereas fields read through the non-null delegates throw on null.
     */
    private val nullableOfferAdapter: JsonAdapter<Offer?> = moshi.adapter(Offer::class.java, emptySet(), "offer")
    private val nullablePostVoteAdapter: JsonAdapter<PostVote?> = moshi.adapter(PostVote::class.java, emptySet(), "votes")
    private val nullableTopicSummaryAdapter: JsonAdapter<TopicSummary?> = moshi.adapter(TopicSummary::class.java, emptySet(), "summary")
    /**
     * Types.newParameterizedType builds the List<Attachment> type for the delegate. Qualifier
     * annotations are looked up reflectively on the field with this exact name, so renaming the
     * field changes what is found.
     */
    private val listOfAttachmentAtNullEmptyListAdapter: JsonAdapter<List<Attachment>> = moshi.adapter(Types.newParameterizedType(List::class.java, Attachment::class.java), Types.getFieldJsonQualifierAnnotations(TopicJsonAdapter::class.java, "listOfAttachmentAtNullEmptyListAdapter"), "attachments")
    private val nullableDealerAdapter: JsonAdapter<Dealer?> = moshi.adapter(Dealer::class.java, emptySet(), "dealer")

    /**
     * Reads one JSON object and returns a Topic. It throws if a non-nullable field holds JSON
     * null, and the reflective lookup fails if Topic's constructor no longer matches the parameter
     * types listed below.
     */
    override fun fromJson(reader: JsonReader): Topic {
        // These 0, false and null starting values are placeholders: whenever a field's mask bit
        // stays set, the constructor ignores the passed value and applies the property's default
        // instead.
        var topicId: Int? = 0
        var forumId: Int? = 0
        var title: String? = null
        var authorId: Int? = 0
        var isSubscribed: Boolean? = false
        var canSubscribe: Boolean? = false
        var canReport: Boolean? = false
        var canReply: Boolean? = false
        var hasReplied: Boolean? = false
        var isPoll: Boolean? = false
        var status: Int? = 0
        var type: Int? = 0
        var postTime: Instant? = null
        var lastPostTime: Instant? = null
        var firstPostId: Int? = 0
        var lastPostId: Int? = 0
        var totalReplies: Int? = 0
        var hasNewPost: Boolean? = false
        var totalViews: Int? = 0
        var visibility: Int? = 0
        var offer: Offer? = null
        var webPath: String? = null
        var votes: PostVote? = null
        var summary: TopicSummary? = null
        var prefix: String? = null
        var traderType: String? = null
        var attachments: List<Attachment>? = null
        // dealer is not a constructor argument, so this flag records whether the key appeared
        // instead of the mask; it tells an explicit JSON null apart from a missing key.
        var dealerSet = false
        var dealer: Dealer? = null
        // Each field read clears its bit; set bits tell the synthetic constructor to use the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // skipName and skipValue consume the unknown key and its whole value, nested
                    // content included, so the reader is left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Bit n matches option index n and constructor parameter n; here that is bit
                    // 0. A duplicate key overwrites the earlier value and clears the same bit
                    // again.
                    topicId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("topicId", "topic_id", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    forumId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("forumId", "forum_id", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    authorId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("authorId", "author_id", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    isSubscribed = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isSubscribed", "is_subscribed", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    canSubscribe = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("canSubscribe", "can_subscribe", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    canReport = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("canReport", "can_report", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    canReply = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("canReply", "can_reply", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    hasReplied = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hasReplied", "has_replied", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    isPoll = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isPoll", "is_poll", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    status = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    type = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    // A null post_time throws with both the Kotlin name and the JSON key in the
                    // message; which timestamp formats parse is decided by the Instant adapter
                    // registered with Moshi.
                    postTime = instantAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("postTime", "post_time", reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    lastPostTime = instantAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastPostTime", "last_post_time", reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    firstPostId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("firstPostId", "first_post_id", reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    lastPostId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastPostId", "last_post_id", reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    totalReplies = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("totalReplies", "total_replies", reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    hasNewPost = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hasNewPost", "has_new_post", reader)
                    mask = mask and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    totalViews = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("totalViews", "total_views", reader)
                    mask = mask and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    visibility = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("visibility", "visibility", reader)
                    mask = mask and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    // A JSON null is stored as-is and the bit is still cleared, so an explicit
                    // null replaces whatever default offer has.
                    offer = nullableOfferAdapter.fromJson(reader)
                    mask = mask and 0xFFEFFFFF.toInt()
                }
                21 -> {
                    webPath = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("webPath", "web_path", reader)
                    mask = mask and 0xFFDFFFFF.toInt()
                }
                22 -> {
                    votes = nullablePostVoteAdapter.fromJson(reader)
                    mask = mask and 0xFFBFFFFF.toInt()
                }
                23 -> {
                    summary = nullableTopicSummaryAdapter.fromJson(reader)
                    mask = mask and 0xFF7FFFFF.toInt()
                }
                24 -> {
                    prefix = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("prefix", "prefix", reader)
                    mask = mask and 0xFEFFFFFF.toInt()
                }
                25 -> {
                    traderType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("traderType", "trader_type", reader)
                    mask = mask and 0xFDFFFFFF.toInt()
                }
                26 -> {
                    attachments = listOfAttachmentAtNullEmptyListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("attachments", "attachments", reader)
                    // Bit 26 is the last one used. A single Int covers up to 32 parameters, so the
                    // constructor below takes just one mask argument.
                    mask = mask and 0xFBFFFFFF.toInt()
                }
                27 -> {
                    dealer = nullableDealerAdapter.fromJson(reader)
                    // Set even when the value is null, so that the explicit null is applied after
                    // construction.
                    dealerSet = true
                }
            }
        }
        // endObject consumes the closing brace so that an enclosing array or object can continue
        // from the right position.
        reader.endObject()
        // The parameter types must mirror Topic's constructor in order: the 27 property types,
        // then the Int mask and the DEFAULT_CONSTRUCTOR_MARKER class. The lookup runs only while
        // constructorRef is null, and apply caches the result.
        val localConstructor: Constructor<Topic> = this.constructorRef ?: Topic::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Instant::class.java, Instant::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Offer::class.java, String::class.java, PostVote::class.java, TopicSummary::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@TopicJsonAdapter.constructorRef = this }
        // The arguments follow the same order. The final null fills the marker slot, which only
        // selects this overload.
        val result = localConstructor.newInstance(topicId, forumId, title, authorId, isSubscribed, canSubscribe, canReport, canReply, hasReplied, isPoll, status, type, postTime, lastPostTime, firstPostId, lastPostId, totalReplies, hasNewPost, totalViews, visibility, offer, webPath, votes, summary, prefix, traderType, attachments, mask, null)
        // When dealer is absent, result.dealer is reassigned its own current value, keeping
        // whatever Topic set. When "dealer": null is present, the property becomes null.
        result.dealer = if (dealerSet) dealer else result.dealer

        return result
    }

    /**
     * Writes every property under its JSON key, in the same order as the options list. A null
     * Topic throws instead of writing JSON null, so callers holding possibly-null values must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Topic?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topic_id")
        intAdapter.toJson(writer, value.topicId)
        writer.name("forum_id")
        intAdapter.toJson(writer, value.forumId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("author_id")
        intAdapter.toJson(writer, value.authorId)
        writer.name("is_subscribed")
        booleanAdapter.toJson(writer, value.isSubscribed)
        writer.name("can_subscribe")
        booleanAdapter.toJson(writer, value.canSubscribe)
        writer.name("can_report")
        booleanAdapter.toJson(writer, value.canReport)
        writer.name("can_reply")
        booleanAdapter.toJson(writer, value.canReply)
        writer.name("has_replied")
        booleanAdapter.toJson(writer, value.hasReplied)
        writer.name("is_poll")
        booleanAdapter.toJson(writer, value.isPoll)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("post_time")
        instantAdapter.toJson(writer, value.postTime)
        writer.name("last_post_time")
        instantAdapter.toJson(writer, value.lastPostTime)
        writer.name("first_post_id")
        intAdapter.toJson(writer, value.firstPostId)
        writer.name("last_post_id")
        intAdapter.toJson(writer, value.lastPostId)
        writer.name("total_replies")
        intAdapter.toJson(writer, value.totalReplies)
        writer.name("has_new_post")
        booleanAdapter.toJson(writer, value.hasNewPost)
        writer.name("total_views")
        intAdapter.toJson(writer, value.totalViews)
        writer.name("visibility")
        intAdapter.toJson(writer, value.visibility)
        writer.name("offer")
        // offer, votes, summary and dealer may be null and are handed to their nullable delegates
        // as-is; all other fields go through non-null delegates.
        nullableOfferAdapter.toJson(writer, value.offer)
        writer.name("web_path")
        stringAdapter.toJson(writer, value.webPath)
        writer.name("votes")
        nullablePostVoteAdapter.toJson(writer, value.votes)
        writer.name("summary")
        nullableTopicSummaryAdapter.toJson(writer, value.summary)
        writer.name("prefix")
        stringAdapter.toJson(writer, value.prefix)
        writer.name("trader_type")
        stringAdapter.toJson(writer, value.traderType)
        writer.name("attachments")
        listOfAttachmentAtNullEmptyListAdapter.toJson(writer, value.attachments)
        writer.name("dealer")
        nullableDealerAdapter.toJson(writer, value.dealer)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(Topic); 36 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Topic").append(')') }
}
