/*
 * A second AlertStateBase singleton, exposed as INSTANCE, adding no fields or behaviour.
 */
package app.alerts;

public final class NoAlertsOption
  extends AlertStateBase
{
  public static final NoAlertsOption INSTANCE = new NoAlertsOption();
  
  public NoAlertsOption()
  {
    super();
  }
}
