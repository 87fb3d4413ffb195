/*
 * Immutable entry holding a topic id, a title and a body. The constructor rejects a null title or
 * body with NullPointerException. Equality and hashCode both use all three fields.
 */
package app.topic.model;

import kotlin.jvm.internal.Intrinsics;

public final class Entry {

    public final int topicId;
    public final String title;
    public final String body;

    public Entry(int topicId, String title, String body) {
        this.topicId = topicId;
        this.title = title;
        this.body = body;

        // title is checked first, so when both are null the exception names title.
        if (title == null) {
            throw new NullPointerException("title");
        } else if (body == null) {
            throw new NullPointerException("body");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (!(obj instanceof Entry)) {
            return false;
        }
        else {
            return topicId == ((Entry) obj).topicId
                    && Intrinsics.areEqual((Object) title, (Object) ((Entry) obj).title)
                    && Intrinsics.areEqual((Object) body, (Object) ((Entry) obj).body);
        }
    }

    @Override
    public int hashCode() {
        int result = topicId;
        result = result * 31 + (title == null ? 0 : title.hashCode());
        // topicId 2, title "a" (97) and body "b" (98) give (2 * 31 + 97) * 31 + 98 = 5027.
        result = result * 31 + (body == null ? 0 : body.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Entry(topicId=" + topicId + ", title=" + title + ", body=" + body + ")";
    }
}
