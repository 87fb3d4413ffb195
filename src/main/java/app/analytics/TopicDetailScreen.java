/*
 * Shared Screen instance constructed with the label "topic detail" for its base.
 */
package app.analytics;

public final class TopicDetailScreen
  extends Screen
{
  public static final TopicDetailScreen INSTANCE = new TopicDetailScreen();
  
  public TopicDetailScreen()
  {
    super("topic detail");
  }
}
