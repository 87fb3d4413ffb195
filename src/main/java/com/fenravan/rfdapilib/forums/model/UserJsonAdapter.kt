/*
 * Converts User to and from a JSON object whose snake_case keys map one-to-one onto User's
 * properties, using one Moshi adapter per value type and sharing the Int and String adapters
 * across several properties. fromJson accepts keys in any order and skips unknown ones. It rejects
 * explicit nulls except for avatar_width and avatar_height, and it requires user_id and username.
 * Any other property that never appears keeps its constructor default, which fromJson signals
 * through a bit mask passed to the default-arguments constructor found by reflection. toJson
 * writes all eleven keys in a fixed order.
 */
package com.fenravan.rfdapilib.forums.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    private val options: JsonReader.Options

    @Suppress("DEPRECATION")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "userId")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "username")
    /**
     * Asking for the boxed Integer type gives an adapter that accepts a JSON null for the two
     * avatar sizes.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "avatarWidth")
    private val instantAdapter = moshi.adapter<Instant>(Instant::class.java, emptySet(), "joinDate")

    @Suppress("DEPRECATION")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isIgnored")

    @Volatile private var constructorRef: Constructor<User>? = null

    override fun toString() = "GeneratedJsonAdapter(User)"

    init {
        // Index in this list is what selectName returns and what each when branch number means. It
        // must stay in step with those branches and with the mask bits.
        val options = JsonReader.Options.of("user_id", "username", "total_posts", "avatar_url",
                "avatar_width", "avatar_height", "rank", "group", "join_date", "location",
                "is_ignored")
        this.options = options
    }

    override fun fromJson(reader: JsonReader): User? {
        reader.beginObject()

        var userId: Int? = null
        var username: String? = null
        // These three start non-null because their constructor parameters are primitive int and
        // boolean, which Constructor.newInstance cannot receive as null. While their mask bit
        // stays set, the constructor ignores the value.
        var totalPosts: Int? = 0
        var avatarUrl: String? = null
        var avatarWidth: Int? = null
        var avatarHeight: Int? = null
        var rank: String? = null
        var group: Int? = 0
        var joinDate: Instant? = null
        var location: String? = null
        var isIgnored: Boolean? = false
        // Cleared bits tell the default-arguments constructor which values were read
        var mask = -1
        while (reader.hasNext()) {
            @Suppress("DEPRECATION")
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
               0 -> {
                    // userId and username clear no bit because they have no default;
                    // missingProperty reports them after the loop if they are absent.
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                            "user_id", reader)
                }
                1 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                            "username", reader)
                }
                2 -> {
                    totalPosts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPosts",
                            "total_posts", reader)
                    // Branch n clears bit n, which matches the constructor parameter index.
                    // total_posts is index 2, so -1 and 0xfffffffb clears the value-4 bit.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl",
                            "avatar_url", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // An explicit null is kept and still clears the bit, so the constructor uses
                    // null rather than the default.
                    avatarWidth = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    avatarHeight = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    rank = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
                            reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    group = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group",
                            reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    joinDate = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("joinDate",
                            "join_date", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
                            "location", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    isIgnored = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isIgnored",
                            "is_ignored", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types mirror User's eleven properties in order, followed by the Int mask
        // and the marker. Boxed Integer types match the two nullable avatar sizes.
        val constructorRef = constructorRef ?: User::class.java.getDeclaredConstructor(
                Int::class.java, String::class.java, Int::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                Int::class.java, Instant::class.java, String::class.java, Boolean::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // For example, an object with only user_id, username and rank leaves the mask at -1 and
        // 0xffffffbf, so every other property takes its default and joinDate becomes the current
        // time.
        return constructorRef.newInstance(
                userId ?: throw Util.missingProperty("userId", "user_id", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                totalPosts, avatarUrl, avatarWidth, avatarHeight, rank, group, joinDate, location,
                isIgnored, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: User?) {
       // Refuses null; callers that need null output wrap this adapter with nullSafe().
       if (value == null) {
           throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
       }

        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("total_posts")
        intAdapter.toJson(writer, value.totalPosts)
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.name("avatar_width")
        nullableIntAdapter.toJson(writer, value.avatarWidth)
        writer.name("avatar_height")
        nullableIntAdapter.toJson(writer, value.avatarHeight)
        writer.name("rank")
        stringAdapter.toJson(writer, value.rank)
        writer.name("group")
        intAdapter.toJson(writer, value.group)
        writer.name("join_date")
        instantAdapter.toJson(writer, value.joinDate)
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.name("is_ignored")
        booleanAdapter.toJson(writer, value.isIgnored)
        writer.endObject()
    }
}
