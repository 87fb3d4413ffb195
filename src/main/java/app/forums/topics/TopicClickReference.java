package app.forums.topics;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;
import com.fenravan.rfdapilib.forums.model.Topic;

/**
 * Forwards a tapped topic to the fragment's onTopicClick. A null topic never returns normally.
 */
public final class TopicClickReference
  extends o.t.c.g_2
  implements o.t.b.l_2
{
  public TopicClickReference(HotDealsFragment fragment)
  {
    super(1, fragment);
  }
  
  @Override
  public final String c()
  {
    return "onTopicClick";
  }
  
  @Override
  public final o.v.c d()
  {
    return o.t.c.o_2.a(HotDealsFragment.class);
  }
  
  /**
   * This name and JVM signature string must match the target method in HotDealsFragment.
   */
  @Override
  public final String h()
  {
    return "onTopicClick(Lcom/fenravan/rfdapilib/forums/model/Topic;)V";
  }
  
  @Override
  public Object b(Object argument)
  {
    Topic topic = (Topic) argument;
    if (topic != null) {
      HotDealsFragment.access$onTopicClick((HotDealsFragment)f, topic);
    } else {
      throw new NullPointerException("p1");
    }
    return o.m_2.a;
  }
}
