/*
 * Immutable pair of keyword id and topic id that links one keyword to one topic. Two instances are
 * equal when both ids match, and hashCode mixes the same two fields, so it is consistent with
 * equals.
 */
package app.keyword.entity;

public final class KeywordTopicEntity {
    public final int keywordId;
    public final int topicId;

    public KeywordTopicEntity(int keywordId, int topicId) {
        this.keywordId = keywordId;
        this.topicId = topicId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (!(obj instanceof KeywordTopicEntity)) {
            return false;
        }
        else if (keywordId == ((KeywordTopicEntity) obj).keywordId && topicId == ((KeywordTopicEntity) obj).topicId) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = keywordId;
        // keywordId 2 and topicId 5 give 2 * 31 + 5 = 67.
        result = result * 31 + topicId;
        return result;
    }

    @Override
    public String toString() {
        return "KeywordsTopicsEntity(keywordId=" + keywordId + ", topicId=" + topicId + ")";
    }
}
