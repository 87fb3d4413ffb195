/*
 * Share item that derives a key and a type label from its URL, sorting it as a topic link, a forum
 * link or anything else.
 */
package app.link

import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.max

class LinkItem(private val title: String, private val url: String) : ShareItem {

    override fun getTitle() = title

    override fun getUrl() = url

    /**
     * The matchers are built once per item, and matches() is re-run in each getter.
     */
    private val topicMatcher = Pattern.compile(".*-(\\d+)/.*").matcher(url)
    private val forumMatcher = Pattern.compile(".*-f(\\d+)/.*").matcher(url)

    /**
     * For example, ".../cheap-tv-12345/" gives "topic-12345". ".../hot-deals-f9/" fails the topic
     * pattern because "f9" is not all digits, so it gives "forum-9".
     */
    override fun getKey(): String = if (topicMatcher.matches()) {
            "topic-" + topicMatcher.group(1)
        } else if (forumMatcher.matches()) {
            "forum-" + forumMatcher.group(1)
        } else {
            // Other URLs keep their last 80 characters, or the whole URL if it is shorter.
            url.substring(max(0, url.length - 80))
        }

    /**
     * Uses the same precedence as getKey, so the type always agrees with the key's prefix.
     */
    override fun getType(): String = if (topicMatcher.matches()) {
            "Topic"
        } else if (forumMatcher.matches()) {
            "Forum"
        } else {
            "Web"
        }
}
