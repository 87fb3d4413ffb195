/*
 * Contract for two yes-or-no queries: whether alert notifications and whether offer notifications
 * are enabled.
 */
package app.alerts;

public abstract interface NotificationStatus
{
  public abstract boolean isAlertsEnabled();
  
  public abstract boolean isOffersEnabled();
}
