/*
 * Layers the deals data path. FilterDecorator wraps DealsApiClient, app.dealer.DealerDecorator
 * wraps that together with the shared DealerCache, and CachedFlyersApi wraps the result.
 * AppComponent stores this as offerRepositoryProvider and passes it to ScreenFactoryProvider,
 * where it becomes the store used by offer and flyer alerts.
 */
package app.di;

import javax.inject.Provider;

import app.deals.api.DealsApiClient;
import app.dealer.cache.DealerCache;
import app.dealer.CachedFlyersApi;
import app.dealer.DealerDecorator;
import app.dealer.FilterDecorator;
import dagger.internal.Factory;

public final class OfferStoreFactory implements Factory {
  public final AppModule module;

  public final Provider<DealsApiClient> dataSourceProvider;

  public final Provider<DealerCache> cacheProvider;

  public OfferStoreFactory(AppModule module, Provider<DealsApiClient> dataSourceProvider,
      Provider<DealerCache> cacheProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    DealsApiClient dataSource = dataSourceProvider.get();
    DealerCache dealerCache = cacheProvider.get();
    FilterDecorator filterDecorator = new FilterDecorator(dataSource);
    // This DealerDecorator is the app.dealer class, not the forums2 class built in
    // DataSourceFactory.
    DealerDecorator dealerDecorator = new DealerDecorator(filterDecorator, dealerCache);
    CachedFlyersApi store = new CachedFlyersApi(dealerDecorator);
    dagger.internal.Preconditions.checkNotNull(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }
}
