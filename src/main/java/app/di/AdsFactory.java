/*
 * Supplies a NotificationPrefs built around a NotificationChecker for the application taken from
 * the provider. AppComponent wraps this factory in DoubleCheck, so get runs once and both injected
 * fragments share that one instance.
 */
package app.di;

import android.app.Application;

import javax.inject.Provider;

import app.alerts.NotificationPrefs;
import app.notify.NotificationChecker;
import dagger.internal.Factory;

public final class AdsFactory implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public AdsFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    NotificationPrefs prefs = new NotificationPrefs(new NotificationChecker(application));
    dagger.internal.Preconditions.checkNotNull(prefs, "Cannot return null from a non-@Nullable @Provides method");
    return prefs;
  }
}
