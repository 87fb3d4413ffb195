package app.di;

import javax.inject.Provider;

import api.http.okhttp.OkHttpAdapter;
import dagger.internal.Factory;
import p.z;

public final class ClientFactory implements Factory {
  public final AppModule module;

  public final Provider<z.a> builderProvider;

  public ClientFactory(AppModule module, Provider<z.a> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Object get() {
    // Receives the builder configured in OkHttpBuilderFactory, so the cache and durations set
    // there apply to this adapter.
    z.a builder = builderProvider.get();
    OkHttpAdapter client = new OkHttpAdapter(new z(builder));
    dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
