/*
 * Turns the configured OkHttpClient.Builder into an OkHttpClient and wraps it in OkHttpAdapter.
 * Settings must be on the builder before this first get, because build() copies them; later
 * changes to the cached builder do not reach this client.
 */
package app.di;

import javax.inject.Provider;

import api.http.okhttp.OkHttpAdapter;
import dagger.internal.Factory;
import okhttp3.OkHttpClient;

public final class ClientFactory implements Factory {
  public final AppModule module;

  public final Provider<OkHttpClient.Builder> builderProvider;

  public ClientFactory(AppModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Object get() {
    OkHttpClient.Builder builder = builderProvider.get();
    OkHttpAdapter client = new OkHttpAdapter(builder.build());
    dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
