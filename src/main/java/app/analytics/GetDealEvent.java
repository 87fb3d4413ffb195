/*
 * Shared EventSource instance whose constructor passes "get_deal" to the base.
 */
package app.analytics;

public final class GetDealEvent
  extends EventSource
{
  public static final GetDealEvent INSTANCE = new GetDealEvent();
  
  public GetDealEvent()
  {
    super("get_deal");
  }
}
