/*
 * Prepares the shared OkHttpClient.Builder with the HTTP disk cache and timeouts of 10 s to
 * connect, 20 s to read and 10 s to write. ClientFactory builds the client from this builder, so
 * these settings apply to the deals and forums clients alike.
 */
package app.di;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import dagger.internal.Factory;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpBuilderFactory implements Factory {
  public final AppModule module;

  public final Provider<Cache> cacheProvider;

  public OkHttpBuilderFactory(AppModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    Cache cache = cacheProvider.get();
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.cache(cache);
    builder.connectTimeout(10L, TimeUnit.SECONDS);
    builder.readTimeout(20L, TimeUnit.SECONDS);
    builder.writeTimeout(10L, TimeUnit.SECONDS);
    dagger.internal.Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }
}
