package app.alerts;

import app.deeplink2.TopicRoute;

import com.fenravan.rfdapilib.forums.model.Topic;

public final class TopicSelectedHandler
  extends o.t.c.i_2
  implements o.t.b.l_2
{
  public final StoreFragment viewModel;
  
  public TopicSelectedHandler(StoreFragment fragment)
  {
    super(1);
    viewModel = fragment;
  }
  
  @Override
  public Object b(Object argument)
  {
    Topic topic = (Topic) argument;
    // Opens the topic route for the tapped topic. A null topic never returns normally, so nothing
    // is launched.
    if (topic != null) {
      new TopicRoute(topic, 0, null).launch(viewModel.m());
    } else {
      throw new NullPointerException("topic");
    }
    return o.m_2.a;
  }
}
