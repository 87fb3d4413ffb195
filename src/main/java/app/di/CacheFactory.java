/*
 * Builds the DealerCache from the dealers DAO of the DealersDb that the provider supplies.
 * AppComponent caches both, so the offer store and the forum DealerDecorator share one cache
 * backed by one database instance.
 */
package app.di;

import com.fenravan.rfdapilib.db.dealers.DealersDb;

import javax.inject.Provider;

import app.dealer.cache.DealerCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory implements Factory {
  public final AppModule module;

  public final Provider<DealersDb> databaseProvider;

  public CacheFactory(AppModule module, Provider<DealersDb> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    DealersDb database = databaseProvider.get();
    DealerCache cache = new DealerCache(database.getDealersDao());
    Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }
}
