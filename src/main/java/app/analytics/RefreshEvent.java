/*
 * Shared TopicMenuItem instance constructed with the label "refresh" for its base.
 */
package app.analytics;

public final class RefreshEvent
  extends TopicMenuItem
{
  public static final RefreshEvent INSTANCE = new RefreshEvent();
  
  public RefreshEvent()
  {
    super("refresh");
  }
}
