/*
 * Dagger factory that turns the provided OkHttpClient.Builder into a built client and wraps it in
 * an OkHttpAdapter. The module is checked for null but never read, and the builder provider runs
 * before that check.
 */
package app.alerts.di;

import api.http.okhttp.OkHttpAdapter;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

public final class OkHttpAdapterFactory implements Factory<OkHttpAdapter> {
    public final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;
    public final AlertsModule module;

    public OkHttpAdapterFactory(AlertsModule module, Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
        this.module = module;
        this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
    }

    @Override // javax.inject.Provider
    public OkHttpAdapter get() {
        AlertsModule alertsModule = this.module;
        OkHttpClient.Builder builder = this.okHttpClientBuilderProvider.get();
        if (alertsModule == null) {
            throw null;
        } else if (builder != null) {
            // build() runs on each get, so every adapter gets its own OkHttpClient, made from the
            // builder's settings at that moment.
            OkHttpAdapter parser = new OkHttpAdapter(builder.build());
            dagger.internal.Preconditions.checkNotNull(parser, "Cannot return null from a non-@Nullable @Provides method");
            return parser;
        } else {
            Intrinsics.checkNotNullParameter(builder, "okHttpClientBuilder");
            throw null;
        }
    }
}
