/*
 * Shared Screen instance constructed with the label "store detail" for its base.
 */
package app.analytics;

public final class StoreDetailScreen
  extends Screen
{
  public static final StoreDetailScreen INSTANCE = new StoreDetailScreen();
  
  public StoreDetailScreen()
  {
    super("store detail");
  }
}
