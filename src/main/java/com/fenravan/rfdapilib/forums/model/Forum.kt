/*
 * Holds one forum's settings and permissions, mapped from JSON by the Moshi field names, and
 * carries it between Android components as a Parcelable. A parcel stores no field names, so
 * writeToParcel and createFromParcel must read and write the fields in the same order and with the
 * same types. The DownVoteReason list is written as a count followed by each item. children is
 * written as a presence flag, then a count, then each child forum written recursively, so a forum
 * tree of any depth survives the round trip.
 */
package com.fenravan.rfdapilib.forums.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Models a forum.
 *
 */
@JsonClass(generateAdapter = true)
data class Forum(
  @Json(name= "forum_id") var forumId: Int = 0,
  var name: String = "",
  val type: Int = 0,
  @Json(name= "parent_id") var parentId: Int = 0,
  @Json(name= "can_post") var canPost: Boolean = false,
  @Json(name= "can_view") val canView: Boolean = false,
  @Json(name= "is_subscribed") var isSubscribed: Boolean = false,
  @Json(name= "can_subscribe") val canSubscribe: Boolean = false,
  val url: String = "",
  @Json(name= "offer_enabled") val offerEnabled: Boolean = false,
  @Json(name= "trader_status") val traderStatus: List<String> = emptyList(),
  @Json(name= "can_attach_files") val canAttachFiles: Boolean = false,
  @Json(name= "web_path") val webPath: String = "",
  val prefixes: List<String> = emptyList(),
  var prefix_title: String = "",
  @Json(name= "down_vote_reasons") val downVoteReasons: List<DownVoteReason> = emptyList(),
  var order: Int = 0,
  @Json(name= "children") var children: List<Forum>? = null
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Forum> = ParcelCreator()
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Booleans are written as the ints 1 or 0 and read back as != 0. Any change to the order or the
   * types here must be mirrored in createFromParcel.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeInt(forumId)
      writeString(name)
      writeInt(type)
      writeInt(parentId)
      writeInt(if (canPost) 1 else 0)
      writeInt(if (canView) 1 else 0)
      writeInt(if (isSubscribed) 1 else 0)
      writeInt(if (canSubscribe) 1 else 0)
      writeString(url)
      writeInt(if (offerEnabled) 1 else 0)
      writeStringList(traderStatus)
      writeInt(if (canAttachFiles) 1 else 0)
      writeString(webPath)
      writeStringList(prefixes)
      writeString(prefix_title)
      // The count tells the reader how many reasons follow. For example, two reasons write 2 and
      // then each reason's own fields.
      writeInt(downVoteReasons.size)
      for (reason in downVoteReasons) {
        reason.writeToParcel(dest, 0)
      }
      writeInt(order)
      // The flag keeps a null children list apart from an empty one. null writes only 0, while an
      // empty list writes 1 then 0, so each is restored as it was.
      if (children != null) {
        writeInt(1)
        // The !! is needed because children is a mutable property, so Kotlin will not smart-cast
        // it after the null check.
        writeInt(children!!.size)
        for (forum in children!!) {
          forum.writeToParcel(dest, 0)
        }
      } else {
        writeInt(0)
      }
    }
  }

  class ParcelCreator : Parcelable.Creator<Forum> {

    override fun createFromParcel(source: Parcel): Forum {
      val forumId = source.readInt()
      // The !! relies on writeToParcel having written these non-null strings. A parcel holding
      // null at this position throws here.
      val name = source.readString()!!
      val type = source.readInt()
      val parentId = source.readInt()
      val canPost = source.readInt() != 0
      val canView = source.readInt() != 0
      val isSubscribed = source.readInt() != 0
      val canSubscribe = source.readInt() != 0
      val url = source.readString()!!
      val offerEnabled = source.readInt() != 0
      val traderStatus = source.createStringArrayList()!!
      val canAttachFiles = source.readInt() != 0
      val webPath = source.readString()!!
      val prefixes = source.createStringArrayList()!!
      val prefix_title = source.readString()!!
      val downVoteReasonsSize: Int = source.readInt()
      val downVoteReasons: MutableList<DownVoteReason> = ArrayList(downVoteReasonsSize)
      for (i in 0 until downVoteReasonsSize) {
        // Each reason reads its own fields, which leaves the parcel positioned at the start of the
        // next item.
        downVoteReasons.add(DownVoteReason.CREATOR.createFromParcel(source))
      }
      val order = source.readInt()
      var children: MutableList<Forum>? = null
      val hasChildren = source.readInt()
      // A count follows only when the flag is nonzero. Reading the count without checking the flag
      // would shift every read after it.
      if (hasChildren != 0) {
        val childrenSize: Int = source.readInt()
        children = ArrayList(childrenSize)
        for (i in 0 until childrenSize) {
          // Children are rebuilt by this same creator, recursing as deep as writeToParcel wrote.
          children.add(CREATOR.createFromParcel(source))
        }
      }
      // The arguments are positional, so they must follow the primary constructor's parameter
      // order exactly.
      return Forum(forumId, name, type, parentId, canPost, canView, isSubscribed, canSubscribe, url,
          offerEnabled, traderStatus, canAttachFiles, webPath, prefixes, prefix_title, downVoteReasons,
          order, children)
    }

    /**
     * Returns an array of nulls of the requested size, as Parcelable.Creator expects for Forum
     * arrays.
     */
    override fun newArray(size: Int): Array<Forum?> {
      return arrayOfNulls(size)
    }
  }
}
