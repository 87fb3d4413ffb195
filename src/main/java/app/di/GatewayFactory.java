/*
 * Builds UpdateReminder over an AppPrefs.ContextHolder that wraps the holder's current
 * Application. It reads ApplicationHolder directly rather than through a provider, so a null
 * application is passed into ContextHolder without a check.
 */
package app.di;

import app.alerts2.UpdateReminder;
import app.prefs.AppPrefs;
import dagger.internal.Factory;

public final class GatewayFactory implements Factory {
  public final ApplicationHolder holder;

  public GatewayFactory(ApplicationHolder holder) {
    this.holder = holder;
  }

  @Override
  public Object get() {
    UpdateReminder reminder = new UpdateReminder(new AppPrefs.ContextHolder(holder.application));
    dagger.internal.Preconditions.checkNotNull(reminder, "Cannot return null from a non-@Nullable @Provides method");
    return reminder;
  }
}
