/*
 * Shared TopicMenuItem instance constructed with the label "open store" here.
 */
package app.analytics;

public final class OpenStoreEvent
  extends TopicMenuItem
{
  public static final OpenStoreEvent INSTANCE = new OpenStoreEvent();
  
  public OpenStoreEvent()
  {
    super("open store");
  }
}
