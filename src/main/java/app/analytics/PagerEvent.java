/*
 * Shared TopicMenuItem instance constructed with the label "pager" for its base.
 */
package app.analytics;

public final class PagerEvent
  extends TopicMenuItem
{
  public static final PagerEvent INSTANCE = new PagerEvent();
  
  public PagerEvent()
  {
    super("pager");
  }
}
