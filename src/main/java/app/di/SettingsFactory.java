/*
 * Supplies a new RemoteConfigHelper, which has no dependencies. AppComponent wraps this factory in
 * DoubleCheck, so the helper is built on the first request and then reused.
 */
package app.di;

import app.prefs.RemoteConfigHelper;
import dagger.internal.Factory;

public final class SettingsFactory implements Factory {
  public final AppModule module;

  public SettingsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    RemoteConfigHelper settings = new RemoteConfigHelper();
    dagger.internal.Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable @Provides method");
    return settings;
  }
}
