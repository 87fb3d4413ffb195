/*
 * Dagger factory that supplies an OkHttpClient.Builder preset with the provided disk cache and
 * fixed timeouts, leaving the build step to the caller. A new builder is created on each call, so
 * changes one consumer makes to it do not reach another.
 */
package app.alerts.di;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class OkHttpClientFactory implements Factory<OkHttpClient.Builder> {
    public final Provider<Cache> cacheProvider;
    public final AlertsModule module;

    public OkHttpClientFactory(AlertsModule module, Provider<Cache> cacheProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
    }

    @Override // javax.inject.Provider
    public OkHttpClient.Builder get() {
        AlertsModule alertsModule = this.module;
        Cache cache = this.cacheProvider.get();
        if (alertsModule == null) {
            throw null;
        } else if (cache != null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cache(cache);
            // Connect and write give up after 10 seconds and reads after 20, so a stalled server
            // shows up as an exception rather than a hang.
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            builder.writeTimeout(10L, TimeUnit.SECONDS);
            dagger.internal.Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
            return builder;
        } else {
            Intrinsics.checkNotNullParameter(cache, "cache");
            throw null;
        }
    }
}
