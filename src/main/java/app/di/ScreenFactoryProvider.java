/*
 * Builds the ChannelChecker. The alert manager, application, offer store and forum decorator are
 * fetched from their providers and passed into a ScreenFactory. The checker receives that factory
 * together with the saved city from AppPrefs. Fetching any of these providers may construct its
 * own chain first, such as the HTTP cache and clients behind the offer store.
 */
package app.di;

import android.app.Application;

import javax.inject.Provider;

import app.forums2.DealerDecorator;
import app.alerts2.ChannelChecker;
import app.alerts2.DealerAlertManager;
import app.screens.ScreenFactory;
import app.dealer.CachedFlyersApi;
import app.prefs.AppPrefs;
import dagger.internal.Factory;

public final class ScreenFactoryProvider implements Factory {
  public final AppModule module;

  public final Provider<DealerAlertManager> repositoryProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<CachedFlyersApi> storeProvider;

  public final Provider<DealerDecorator> requestProvider;

  public ScreenFactoryProvider(AppModule module, Provider<DealerAlertManager> repositoryProvider,
      Provider<Application> applicationProvider, Provider<CachedFlyersApi> storeProvider,
      Provider<DealerDecorator> requestProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
    this.storeProvider = storeProvider;
    this.requestProvider = requestProvider;
  }

  @Override
  public Object get() {
    // Each get returns the component's cached instance, so the alert checkers share these objects
    // with the fragments.
    DealerAlertManager repository = repositoryProvider.get();
    Application application = applicationProvider.get();
    CachedFlyersApi store = storeProvider.get();
    DealerDecorator request = requestProvider.get();
    // CachedFlyersApi and DealerDecorator are passed where ScreenFactory expects DealsService and
    // ForumsApi2. The city is loaded only when this first runs, because the component caches
    // the checker it returns.
    ChannelChecker checker = new ChannelChecker(new ScreenFactory(store, repository, request, application), AppPrefs.INSTANCE.loadCity(application));
    dagger.internal.Preconditions.checkNotNull(checker, "Cannot return null from a non-@Nullable @Provides method");
    return checker;
  }
}
