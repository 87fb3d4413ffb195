/*
 * A feed block that loads forum topics by filling in its content block's URI template through
 * ForumsApi2. load builds a TopicsResponseHandler with this block as its listener and runs the
 * template with per_page set to 10. The results come back through onTopicsLoaded or one of the two
 * onError methods. Announcements and sticky topics are removed before the list is stored, and
 * getItems may be called only after a success.
 */
package app.feed.block;

import app.forums2.ForumsApi2;
import app.forums.listener.TopicsResponseHandler;
import app.home.ContentListener;

import com.fenravan.rfdapilib.forums.model.Pager;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.model.User;
import com.fenravan.rfdapilib.rfd.model.ContentBlock;

import androidx.collection.SparseArrayCompat;

import kotlin.UninitializedPropertyAccessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TopicBlock extends ForumsBlock implements TopicsResponseHandler.TopicsListener {

    /**
     * Remains null until onTopicsLoaded keeps at least one topic, and getItems throws while it is
     * null.
     */
    public List<Topic> topics;

    public TopicBlock(ContentBlock contentBlock, int viewType, ContentListener listener,
                      ForumsApi2 forumsApi) {
        super(contentBlock, viewType, listener, forumsApi);
        if (contentBlock == null) {
            throw new NullPointerException("contentBlock");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        if (forumsApi == null) {
            throw new NullPointerException("forumsApi");
        }
    }

    @Override
    public void onTopicsLoaded(List<Topic> topics, SparseArrayCompat<User> users, Pager pager) {
        if (topics == null) {
            throw new NullPointerException("topics");
        }
        if (users == null) {
            throw new NullPointerException("users");
        }
        if (pager == null) {
            throw new NullPointerException("pager");
        }
        // Announcements and sticky topics are left out.
        List<Topic> filteredTopics = new ArrayList<>();
        // For example, three topics of which one is sticky and one is an announcement leave a list
        // of one, which counts as a success.
        for (Topic topic : topics) {
            if (!topic.isAnnouncement() && !topic.isSticky()) {
                filteredTopics.add(topic);
            }
        }

        // A failure results both when the response is empty and when every topic in it is filtered
        // out.
        if (filteredTopics.isEmpty()) {
            fail();
        } else {
            this.topics = filteredTopics;
            succeed();
        }
    }

    @Override
    public void load() {
        TopicsResponseHandler handler = new TopicsResponseHandler(this);
        // When the template is empty, no request is sent and neither succeed nor fail is called,
        // so the block never reports an outcome.
        boolean isNotEmpty = this.contentBlock.getContentUriTemplate().length() > 0;
        if (isNotEmpty) {
            // The raw Map holds a single entry naming the page size passed into the template.
            Map variables = Collections.singletonMap("per_page", 10);
            forumsApi.executeTemplate(handler, this.contentBlock.getContentUriTemplate(), variables);
        }
    }

    @Override
    public void onError() {
        fail();
    }

    /**
     * Both onError overloads lead to the same failure; the exception is not looked at.
     */
    @Override
    public void onError(Exception exception) {
        fail();
    }

    @Override
    public List<Topic> getItems() {
        List<Topic> list = this.topics;
        if (list != null) {
            return list;
        }
        throw new UninitializedPropertyAccessException("lateinit property topics has not been initialized");
    }
}
