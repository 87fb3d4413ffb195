/*
 * Immutable topic record holding an id, a title and a notified flag. The constructor rejects a
 * null title. Equality and hashCode both use all three fields, so two topics differing only in
 * notified are unequal.
 */
package app.keyword.entity;

import java.util.Objects;

public final class TopicEntity {

    public final int topicId;
    public final String title;
    public final boolean notified;

    public TopicEntity(int topicId, String title, boolean notified) {
        this.topicId = topicId;
        this.title = title;
        this.notified = notified;

        // The fields are already assigned when this check throws, but the constructor does not
        // complete, so no instance with a null title is returned.
        if (title == null) {
            throw new NullPointerException("title");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (!(obj instanceof TopicEntity)) {
            return false;
        }
        else if (topicId == ((TopicEntity) obj).topicId
                && Objects.equals(title, ((TopicEntity) obj).title) && notified == ((TopicEntity) obj).notified) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = topicId;
        result = result * 31 + (title == null ? 0 : title.hashCode());
        // topicId 1, title "a" (hash 97) and notified true give (1 * 31 + 97) * 31 + 1 = 3969.
        result = result * 31 + (notified == true ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TopicEntity(topicId=" + topicId + ", title=" + title + ", notified=" + notified + ")";
    }
}
