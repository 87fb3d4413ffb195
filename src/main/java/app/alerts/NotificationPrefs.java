/*
 * Answers whether alert and offer notifications can be shown. Each query asks a
 * NotificationChecker first for the app-wide permission and then, on API 26 and later, for the
 * relevant channel switches. The checker is required at construction and is shared by both
 * queries.
 */
package app.alerts;

import android.os.Build;

import app.notify.NotificationChecker;

public final class NotificationPrefs
  implements NotificationStatus
{
  public final NotificationChecker settings;
  
  public NotificationPrefs(NotificationChecker notificationUtils)
  {
    if (notificationUtils != null)
    {
      settings = notificationUtils;
      return;
    }
    throw new NullPointerException("notificationUtils");
  }
  
  @Override
  public boolean isAlertsEnabled()
  {
    boolean enabled = settings.canShowNotifications();
    // Below API 26 there are no notification channels, so the global flag decides alone; when that
    // flag is false, no channel is checked on any version.
    if ((Build.VERSION.SDK_INT < 26) || (!enabled)) {
      return enabled;
    }
    return settings.isChannelEnabled("com.fenravan.rfd.notifications.alerts");
  }
  
  @Override
  public boolean isOffersEnabled()
  {
    boolean enabled = settings.canShowNotifications();
    boolean channelsEnabled = false;
    // On API 26 and later, offers need both channels on: global enabled with the offers channel on
    // but the flyers channel off gives false. Below 26, or when global is off, the global flag is
    // returned.
    if ((Build.VERSION.SDK_INT >= 26) && (enabled))
    {
      enabled = channelsEnabled;
      if (settings.isChannelEnabled("com.fenravan.rfd.notifications.dealer_offers"))
      {
        enabled = channelsEnabled;
        if (settings.isChannelEnabled("com.fenravan.rfd.notifications.dealer_flyers")) {
          enabled = true;
        }
      }
      return enabled;
    }
    return enabled;
  }
}
