/*
 * Shared Screen instance constructed with the label "deal detail" for its base.
 */
package app.analytics;

public final class DealDetailScreen
  extends Screen
{
  public static final DealDetailScreen INSTANCE = new DealDetailScreen();
  
  public DealDetailScreen()
  {
    super("deal detail");
  }
}
