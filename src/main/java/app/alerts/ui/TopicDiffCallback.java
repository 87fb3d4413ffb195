/*
 * Tells DiffUtil how an adapter's current keyword list differs from a new one. The old side is
 * read from the adapter's keywords list on every call rather than copied. Items count as the same
 * entry when their keywordId matches, and contents also compare term and enabled.
 */
package app.alerts.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.keyword.entity.KeywordEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TopicDiffCallback extends DiffUtil.Callback {
    public final List newTopics;
    public final KeywordAdapter oldTopics;

    @Override
    public int getNewListSize() {
        return this.newTopics.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldTopics.keywords.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // createdDate and lastTopicId are not compared, so a change to only those fields is not
        // reported as a content change.
        return this.oldTopics.keywords.get(oldItemPosition).keywordId == ((KeywordEntity) this.newTopics.get(newItemPosition)).keywordId &&
                Intrinsics.areEqual((Object) this.oldTopics.keywords.get(oldItemPosition).term, (Object) ((KeywordEntity) this.newTopics.get(newItemPosition)).term) &&
                this.oldTopics.keywords.get(oldItemPosition).enabled == ((KeywordEntity) this.newTopics.get(newItemPosition)).enabled;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldTopics.keywords.get(oldItemPosition).keywordId == ((KeywordEntity) this.newTopics.get(newItemPosition)).keywordId;
    }

    /**
     * oldTopics.keywords is read afresh at each callback, so that list must stay unchanged until
     * the diff has been computed; newTopics entries are cast to KeywordEntity and any other type
     * throws ClassCastException.
     */
    public TopicDiffCallback(KeywordAdapter oldTopics, List newTopics) {
        this.oldTopics = oldTopics;
        this.newTopics = newTopics;
    }
}
