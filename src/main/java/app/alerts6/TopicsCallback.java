/*
 * Bridges the callback-based topics listener to a suspended coroutine: each callback resumes the
 * stored continuation, so only one callback may fire per request, because a second resume of a
 * coroutine continuation throws. Both error paths deliver an empty list. The waiting code
 * therefore cannot tell a failure from a forum with no topics.
 */
package app.alerts6;

import androidx.collection.SparseArrayCompat;

import app.forums.listener.TopicsResponseHandler;
import com.fenravan.rfdapilib.forums.model.Pager;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.fenravan.rfdapilib.forums.model.User;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/* Resumes the waiting coroutine with the loaded topics, or with an empty list on error. */
public final class TopicsCallback implements TopicsResponseHandler.TopicsListener {
    public final Continuation continuation;

    public TopicsCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override // app.forums.listener.TopicsResponseHandler.TopicsListener
    public void onError() {
        this.continuation.resumeWith(EmptyList.INSTANCE);
    }

    @Override // app.forums.listener.TopicsResponseHandler.TopicsListener
    public void onError(Exception e) {
        this.continuation.resumeWith(EmptyList.INSTANCE);
    }

    @Override // app.forums.listener.TopicsResponseHandler.TopicsListener
    public void onTopicsLoaded(List<Topic> topics, SparseArrayCompat<User> users, Pager pager) {
        if (topics == null) {
            Intrinsics.checkNotNullParameter(topics, "topics");
            throw null;
        } else if (users == null) {
            Intrinsics.checkNotNullParameter(users, "users");
            throw null;
        } else if (pager != null) {
            this.continuation.resumeWith(topics);
        } else {
            Intrinsics.checkNotNullParameter(pager, "pager");
            throw null;
        }
    }
}
