/*
 * Bridges the forum topics listener to a Kotlin coroutine. Each callback resumes the stored
 * continuation, passing only the topic list and dropping the users and pager. Both error callbacks
 * resume with the empty list, so the suspended caller gets no exception. A continuation may be
 * resumed only once, so each adapter must get a single callback.
 */
package app.alerts3;

import androidx.collection.SparseArrayCompat;

import app.forums.listener.TopicsResponseHandler.TopicsListener;

import com.fenravan.rfdapilib.forums.model.Pager;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.model.User;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;

/**
 * Resumes the continuation with the loaded topics, or with an empty list when loading fails.
 */
public final class TopicsCallbackAdapter implements TopicsListener {
    public final Continuation continuation;

    public TopicsCallbackAdapter(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onTopicsLoaded(List<Topic> topics, SparseArrayCompat<User> users, Pager pager) {
        Continuation continuation = this.continuation;
        continuation.resumeWith(topics);
    }

    @Override
    public void onError(Exception exception) {
        Continuation continuation = this.continuation;
        EmptyList emptyList = EmptyList.INSTANCE;
        continuation.resumeWith(emptyList);
    }

    @Override
    public void onError() {
        Continuation continuation = this.continuation;
        EmptyList emptyList = EmptyList.INSTANCE;
        continuation.resumeWith(emptyList);
    }
}
