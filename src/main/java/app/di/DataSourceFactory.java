/*
 * Combines the forums client with the shared DealerCache into app.forums2.DealerDecorator, which
 * AppComponent holds as storeProvider. Both inject methods and ScreenFactoryProvider take this one
 * cached instance, so the forum screens and the topic alert check use the same decorator.
 */
package app.di;

import javax.inject.Provider;

import app.dealer.cache.DealerCache;
import app.forums2.ForumsApi;
import app.forums2.DealerDecorator;
import dagger.internal.Factory;

public final class DataSourceFactory implements Factory {
  public final AppModule module;

  public final Provider<ForumsApi> apiProvider;

  public final Provider<DealerCache> cacheProvider;

  public DataSourceFactory(AppModule module, Provider<ForumsApi> apiProvider,
      Provider<DealerCache> cacheProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    ForumsApi api = apiProvider.get();
    DealerCache cache = cacheProvider.get();
    DealerDecorator dataSource = new DealerDecorator(api, cache);
    dagger.internal.Preconditions.checkNotNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
    return dataSource;
  }
}
