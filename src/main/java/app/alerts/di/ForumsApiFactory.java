/*
 * Dagger factory that creates a ForumsApi from the provided OkHttpAdapter and the API endpoint
 * string resource, read through the module's context. The adapter is checked for null before the
 * resource is read, so a null adapter fails without touching resources.
 */
package app.alerts.di;

import app.forums2.ForumsApi;
import api.http.okhttp.OkHttpAdapter;
import app.feature.deals.R;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class ForumsApiFactory implements Factory<ForumsApi> {
    public final Provider<OkHttpAdapter> okHttpAdapterProvider;
    public final AlertsModule module;

    public ForumsApiFactory(AlertsModule module, Provider<OkHttpAdapter> okHttpAdapterProvider) {
        this.module = module;
        this.okHttpAdapterProvider = okHttpAdapterProvider;
    }

    @Override // javax.inject.Provider
    public ForumsApi get() {
        AlertsModule alertsModule = this.module;
        OkHttpAdapter okHttpAdapter = this.okHttpAdapterProvider.get();
        if (okHttpAdapter != null) {
            String string = alertsModule.context.getString(R.string.forums_api_endpoint);
            // Guards the platform call's result, which Kotlin treats as possibly null; a null
            // string throws, naming the expression.
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.forums_api_endpoint)");
            ForumsApi parser = new ForumsApi(okHttpAdapter, string);
            dagger.internal.Preconditions.checkNotNull(parser, "Cannot return null from a non-@Nullable @Provides method");
            return parser;
        } else {
            Intrinsics.checkNotNullParameter(okHttpAdapter, "okHttpAdapter");
            throw null;
        }
    }
}
