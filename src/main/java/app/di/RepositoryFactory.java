/*
 * Creates DealerAlertManager from a DealerAlertStore over the application, with an
 * AppContextBinding as its Handler2. The component caches the manager, so both fragments and
 * ScreenFactoryProvider share one instance. ScreenFactoryProvider hands it on to every alert
 * checker.
 */
package app.di;

import android.app.Application;

import javax.inject.Provider;

import app.alerts2.DealerAlertManager;
import app.alerts4.DealerAlertStore;
import dagger.internal.Factory;

public final class RepositoryFactory implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public RepositoryFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    DealerAlertManager repository = new DealerAlertManager(new DealerAlertStore(application), new AppContextBinding(module, application));
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
