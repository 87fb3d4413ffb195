/*
 * Shared TopicMenuItem instance constructed with the label "open browser" here.
 */
package app.analytics;

public final class OpenBrowserEvent
  extends TopicMenuItem
{
  public static final OpenBrowserEvent INSTANCE = new OpenBrowserEvent();
  
  public OpenBrowserEvent()
  {
    super("open browser");
  }
}
