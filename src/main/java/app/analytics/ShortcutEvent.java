/*
 * Shared TopicMenuItem instance constructed with the label "shortcut" for its base.
 */
package app.analytics;

public final class ShortcutEvent
  extends TopicMenuItem
{
  public static final ShortcutEvent INSTANCE = new ShortcutEvent();
  
  public ShortcutEvent()
  {
    super("shortcut");
  }
}
