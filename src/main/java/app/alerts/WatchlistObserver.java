/*
 * Observer that forwards each non-null, non-empty topic list to a TopicListAdapter via setTopics,
 * and ignores null or empty updates.
 */
package app.alerts;

import androidx.lifecycle.Observer;

import java.util.List;

public final class WatchlistObserver<T>
  implements Observer<T>
{
  public final TopicListAdapter handler;
  
  public WatchlistObserver(TopicListAdapter adapter)
  {
    handler = adapter;
  }
  
  @Override
  public final void onChanged(T value)
  {
    List topics = (List) value;
    if ((topics != null) && (!topics.isEmpty())) {
      handler.setTopics(topics);
    }
  }
}
