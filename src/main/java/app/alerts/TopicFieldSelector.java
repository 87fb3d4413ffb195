package app.alerts;

import com.fenravan.rfdapilib.forums.model.Topic;

public final class TopicFieldSelector
  extends o.t.c.i_2
  implements o.t.b.l_2
{
  /**
   * Stateless, so one shared instance serves every caller. It maps a topic to its postTime.
   */
  public static final TopicFieldSelector INSTANCE = new TopicFieldSelector();
  
  public TopicFieldSelector()
  {
    super(1);
  }
  
  @Override
  public Object b(Object argument)
  {
    Topic topic = (Topic) argument;
    if (topic != null) {
      return topic.postTime;
    }
    throw new NullPointerException("it");
  }
}
