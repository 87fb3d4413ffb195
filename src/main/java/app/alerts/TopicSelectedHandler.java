/*
 * Topic click handler that opens the topic through a TopicRoute, built with 0 and null for its
 * other arguments and launched from the StoreFragment's context. It returns Unit so it fits Kotlin
 * Function1 callbacks; a null topic throws.
 */
package app.alerts;

import app.deeplink2.TopicRoute;

import com.fenravan.rfdapilib.forums.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopicSelectedHandler
  implements Function1<Topic, Unit>
{
  public final StoreFragment viewModel;
  
  public TopicSelectedHandler(StoreFragment fragment)
  {
    viewModel = fragment;
  }
  
  @Override
  public Unit invoke(Topic topic)
  {
    if (topic != null) {
      new TopicRoute(topic, 0, null).launch(viewModel.getContext());
    } else {
      throw new NullPointerException("topic");
    }
    return Unit.INSTANCE;
  }
}
