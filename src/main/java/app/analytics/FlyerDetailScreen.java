/*
 * Shared Screen instance constructed with the label "flyer detail" for its base.
 */
package app.analytics;

public final class FlyerDetailScreen
  extends Screen
{
  public static final FlyerDetailScreen INSTANCE = new FlyerDetailScreen();
  
  public FlyerDetailScreen()
  {
    super("flyer detail");
  }
}
