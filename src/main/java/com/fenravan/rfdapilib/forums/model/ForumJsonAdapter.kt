/*
 * Converts Forum objects to and from JSON with Moshi, mapping snake_case keys onto Forum's
 * properties. On reading, each key is matched against the options table and its value is passed to
 * an adapter for that value type. A bit is cleared in a mask for each property found, and Forum is
 * then built through a constructor, found by reflection, that fills in defaults for the properties
 * that were absent. On writing, every property is emitted under its key in a fixed order. The
 * reflected constructor is looked up on first use and cached in a volatile field shared by all
 * later calls.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class ForumJsonAdapter(moshi: Moshi) : JsonAdapter<Forum>() {
  /**
   * The position of each name here is the number selectName returns in fromJson, so reordering or
   * inserting names shifts every branch below; a key not in this list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forum_id", "name", "type", "parent_id", "can_post", "can_view",
      "is_subscribed", "can_subscribe", "url", "offer_enabled", "trader_status", "can_attach_files", "web_path", "prefixes", "prefix_title",
      "down_vote_reasons", "order", "children")

  /**
   * One adapter serves forum_id, type, parent_id and order, and it is created once when this
   * adapter is built.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "forumId")

  /**
   * Shared by name, url, web_path and prefix_title; a JSON null for any of these keys is rejected
   * in fromJson rather than stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Shared by all seven boolean keys.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "canPost")

  // The qualifier annotations are looked up on this field by its name.
  private val listOfStringAtNullEmptyListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
          Types.getFieldJsonQualifierAnnotations(ForumJsonAdapter::class.java, "listOfStringAtNullEmptyListAdapter"), "traderStatus")

  /**
   * Conversion of each element is left to whatever adapter the same Moshi supplies for
   * DownVoteReason.
   */
  private val listOfDownVoteReasonAdapter: JsonAdapter<List<DownVoteReason>> = moshi.adapter(
      Types.newParameterizedType(List::class.java,
      DownVoteReason::class.java),
      emptySet(), "downVoteReasons")

  /**
   * Nested forums are read through a Forum adapter from the same Moshi, so children recurse to any
   * depth; this is the only adapter whose result may be null.
   */
  private val nullableListOfForumAdapter: JsonAdapter<List<Forum>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java,
          Forum::class.java),
      emptySet(), "children")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others. If two threads race,
   * both look up the same constructor, and the later write replaces an equal value.
   */
  @Volatile
  private var constructorRef: Constructor<Forum>? = null

  override fun fromJson(reader: JsonReader): Forum? {
    // The primitive starting values are placeholders only: while a property's bit is still set,
    // the constructor ignores the value passed for it.
    var forumId: Int = 0
    // Each property read clears its bit; the constructor uses defaults for bits still set.
    var mask0: Int = -1
    var name: String? = null
    var type: Int = 0
    var parentId: Int = 0
    var canPost: Boolean = false
    var canView: Boolean = false
    var isSubscribed: Boolean = false
    var canSubscribe: Boolean = false
    var url: String? = null
    var offerEnabled: Boolean = false
    var traderStatus: List<String>? = null
    var canAttachFiles: Boolean = false
    var webPath: String? = null
    var prefixes: List<String>? = null
    var prefixTitle: String? = null
    var downVoteReasons: List<DownVoteReason>? = null
    var order: Int = 0
    var children: List<Forum>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch reads one value, fails on a JSON null (except for children), then clears the
      // matching bit of mask0.
      when (reader.selectName(options)) {
        0 -> {
          forumId = intAdapter.fromJson(reader) ?: throw unexpectedNull("forumId", "forum_id",
              reader)
          // Each constant clears one bit. For example, if only forum_id and name are present,
          // mask0 becomes -1 with bits 0 and 1 cleared, 0xfffffffc, so properties 2 through 17
          // take Forum's defaults.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          type = intAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          parentId = intAdapter.fromJson(reader) ?: throw unexpectedNull("parentId",
              "parent_id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          canPost = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("canPost",
              "can_post", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          canView = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("canView",
              "can_view", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isSubscribed = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isSubscribed",
              "is_subscribed", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          canSubscribe = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("canSubscribe",
              "can_subscribe", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          offerEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("offerEnabled",
              "offer_enabled", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        // trader_status and prefixes share the adapter built with the qualifier annotations of
        // that field; a null result from it still throws here.
        10 -> {
          traderStatus = listOfStringAtNullEmptyListAdapter.fromJson(reader)
              ?: throw unexpectedNull("traderStatus", "trader_status", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          canAttachFiles = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("canAttachFiles",
              "can_attach_files", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          webPath = stringAdapter.fromJson(reader) ?: throw unexpectedNull("webPath", "web_path",
              reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          prefixes = listOfStringAtNullEmptyListAdapter.fromJson(reader)
              ?: throw unexpectedNull("prefixes", "prefixes", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          prefixTitle = stringAdapter.fromJson(reader) ?: throw unexpectedNull("prefix_title",
              "prefix_title", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          downVoteReasons = listOfDownVoteReasonAdapter.fromJson(reader)
              ?: throw unexpectedNull("downVoteReasons", "down_vote_reasons", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          order = intAdapter.fromJson(reader) ?: throw unexpectedNull("order", "order", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          // An explicit null still clears bit 17, so children ends up null rather than taking
          // Forum's default.
          children = nullableListOfForumAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        -1 -> {
          // Both the unknown name and its whole value must be consumed, or the next selectName
          // would land mid-value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Fails if the object is not closed here, which also catches trailing content inside it.
    reader.endObject()
    // The parameter list must match Forum's default-argument constructor: the 18 properties in
    // declaration order, then the Int mask, then the marker. Changing Forum's property types or
    // order makes this lookup throw.
    val localConstructor: Constructor<Forum> = this.constructorRef ?: Forum::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType,
        String::class.java, List::class.java, String::class.java, List::class.java,
        Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
        DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask and a null marker come last. A non-nullable property such as name may be passed as
    // null only when its bit is still set, because the constructor then substitutes the default.
    return localConstructor.newInstance(
        forumId,
        name,
        type,
        parentId,
        canPost,
        canView,
        isSubscribed,
        canSubscribe,
        url,
        offerEnabled,
        traderStatus,
        canAttachFiles,
        webPath,
        prefixes,
        prefixTitle,
        downVoteReasons,
        order,
        children,
        mask0,
        null
    )
  }

  /**
   * Writes all 18 keys in the same order as the options table. Whether a null children list
   * appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Forum?) {
    if (value == null) {
      // A null Forum is refused here; callers that need nulls must use the nullSafe wrapper.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_id")
    intAdapter.toJson(writer, value.forumId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("parent_id")
    intAdapter.toJson(writer, value.parentId)
    writer.name("can_post")
    booleanAdapter.toJson(writer, value.canPost)
    writer.name("can_view")
    booleanAdapter.toJson(writer, value.canView)
    writer.name("is_subscribed")
    booleanAdapter.toJson(writer, value.isSubscribed)
    writer.name("can_subscribe")
    booleanAdapter.toJson(writer, value.canSubscribe)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("offer_enabled")
    booleanAdapter.toJson(writer, value.offerEnabled)
    writer.name("trader_status")
    listOfStringAtNullEmptyListAdapter.toJson(writer, value.traderStatus)
    writer.name("can_attach_files")
    booleanAdapter.toJson(writer, value.canAttachFiles)
    writer.name("web_path")
    stringAdapter.toJson(writer, value.webPath)
    writer.name("prefixes")
    listOfStringAtNullEmptyListAdapter.toJson(writer, value.prefixes)
    writer.name("prefix_title")
    stringAdapter.toJson(writer, value.prefix_title)
    writer.name("down_vote_reasons")
    listOfDownVoteReasonAdapter.toJson(writer, value.downVoteReasons)
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.name("children")
    nullableListOfForumAdapter.toJson(writer, value.children)
    writer.endObject()
  }

  /**
   * The text only labels the adapter when it is printed, and the capacity of 28 matches the length
   * of that text.
   */
  override fun toString(): String {
    return buildString(28) {
      append("GeneratedJsonAdapter(")
      append("Forum")
      append(')')
    }
  }
}
