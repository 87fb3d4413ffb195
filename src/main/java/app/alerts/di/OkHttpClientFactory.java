package app.alerts.di;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import java.util.concurrent.TimeUnit;

public final class OkHttpClientFactory implements Factory {
    public final Provider<Cache> cacheProvider;
    public final AlertsModule module;

    public OkHttpClientFactory(AlertsModule module, Provider<Cache> cacheProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AlertsModule alertsModule = this.module;
        Cache cache = this.cacheProvider.get();
        if (alertsModule == null) {
            throw null;
        } else if (cache != null) {
            // This provides the builder, not a client. Each call returns a fresh builder set up
            // with the provided cache.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cache = cache;
            builder.a(10L, TimeUnit.SECONDS);
            builder.b(20L, TimeUnit.SECONDS);
            TimeUnit timeout = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(timeout, "unit");
            // checkDuration rejects a negative or out-of-range duration and yields milliseconds,
            // so 10 seconds gives 10000.
            builder.A = Util.checkDuration("timeout", 10L, timeout);
            e.g.b.c.e0.d.b(builder, "Cannot return null from a non-@Nullable @Provides method");
            return builder;
        } else {
            Intrinsics.checkNotNullParameter(cache, "cache");
            throw null;
        }
    }
}
