/*
 * Shared AlertStateBase value exposed as INSTANCE; adds no fields or behaviour.
 */
package app.alerts;

public final class AllAlertsOption
  extends AlertStateBase
{
  public static final AllAlertsOption INSTANCE = new AllAlertsOption();
  
  public AllAlertsOption()
  {
    super();
  }
}
