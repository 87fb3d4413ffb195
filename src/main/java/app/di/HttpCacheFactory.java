/*
 * Creates the OkHttp disk cache in an http folder under the application's cache directory, capped
 * at 10485760 bytes. OkHttpBuilderFactory attaches it to the builder, and because the component
 * caches it there is a single Cache object over that directory.
 */
package app.di;

import android.app.Application;

import java.io.File;

import okhttp3.Cache;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HttpCacheFactory implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public HttpCacheFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    File cacheDirectory = new File(application.getCacheDir(), "http");
    // 10 MiB
    Cache cache = new Cache(cacheDirectory, 10485760);
    dagger.internal.Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }
}
