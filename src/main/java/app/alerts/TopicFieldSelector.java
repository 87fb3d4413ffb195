/*
 * Function from a Topic to its post time. It fits wherever a Topic-to-Instant selector is
 * expected, such as TopicAdapter's sortFieldCallback. The shared INSTANCE has arity 1 and throws
 * on a null topic.
 */
package app.alerts;

import com.fenravan.rfdapilib.forums.model.Topic;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.threeten.bp.Instant;

public final class TopicFieldSelector
  extends Lambda<Instant>
  implements Function1<Topic, Instant>
{
  public static final TopicFieldSelector INSTANCE = new TopicFieldSelector();
  
  public TopicFieldSelector()
  {
    super(1);
  }
  
  @Override
  public Instant invoke(Topic topic)
  {
    if (topic != null) {
      return topic.getPostTime();
    }
    throw new NullPointerException("it");
  }
}
