/*
 * Topic click callback that forwards a non-null topic to HotDealsFragment.onTopicClick and returns
 * Unit, fitting TopicAdapter's topicClickListener type. A null topic throws NullPointerException
 * instead of being forwarded.
 */
package app.forums.topics;

import com.fenravan.rfd.forums.hotdeals.HotDealsFragment;
import com.fenravan.rfdapilib.forums.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopicClickReference
  implements Function1<Topic, Unit>
{
  public final HotDealsFragment fragment;

  public TopicClickReference(HotDealsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public Unit invoke(Topic topic)
  {
    if (topic != null) {
      fragment.onTopicClick(topic);
    } else {
      throw new NullPointerException("p1");
    }
    return Unit.INSTANCE;
  }
}
