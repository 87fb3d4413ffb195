package app.alerts;

import java.util.List;

public final class WatchlistObserver<T>
  implements i.o.t
{
  public final TopicListAdapter handler;
  
  public WatchlistObserver(TopicListAdapter adapter)
  {
    handler = adapter;
  }
  
  @Override
  public final void c(Object value)
  {
    List topics = (List) value;
    // A null or empty list is ignored, so the adapter keeps its previous topics.
    if ((topics != null) && (!topics.isEmpty())) {
      handler.setTopics(topics);
    }
  }
}
