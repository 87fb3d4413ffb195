package app.di;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import dagger.internal.Factory;
import p.z;

public final class OkHttpBuilderFactory implements Factory {
  public final AppModule module;

  public final Provider<p.d> cacheProvider;

  public OkHttpBuilderFactory(AppModule module, Provider<p.d> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    p.d cache = cacheProvider.get();
    z.a builder = new z.a();
    // The cache given to the builder is the component's single cached instance.
    builder.k = cache;
    builder.a(10L, TimeUnit.SECONDS);
    builder.b(20L, TimeUnit.SECONDS);
    builder.A = p.j0.b.a("timeout", 10L, TimeUnit.SECONDS);
    // The builder is returned unbuilt, and ClientFactory builds from it. All three durations are
    // in seconds.
    dagger.internal.Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }
}
