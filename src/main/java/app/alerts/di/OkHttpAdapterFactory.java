package app.alerts.di;

import api.http.okhttp.OkHttpAdapter;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

public final class OkHttpAdapterFactory implements Factory {
    public final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;
    public final AlertsModule module;

    public OkHttpAdapterFactory(AlertsModule module, Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
        this.module = module;
        this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AlertsModule alertsModule = this.module;
        // The builder is requested before the module check, so the provider runs even if the
        // module is null.
        OkHttpClient.Builder builder = this.okHttpClientBuilderProvider.get();
        if (alertsModule == null) {
            throw null;
        } else if (builder != null) {
            // Each call constructs a new OkHttpClient and adapter from the provided builder.
            OkHttpAdapter parser = new OkHttpAdapter(new OkHttpClient(builder));
            e.g.b.c.e0.d.b(parser, "Cannot return null from a non-@Nullable @Provides method");
            return parser;
        } else {
            Intrinsics.checkNotNullParameter(builder, "okHttpClientBuilder");
            throw null;
        }
    }
}
