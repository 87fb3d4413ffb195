/*
 * Builds the object graph behind alerts: the Builder takes an AlertsModule, and the constructor
 * wires one memoizing provider per module factory, each made after the providers it depends on.
 * The two entry points pull the graph lazily. alertsLoader() creates the database, repository and
 * app-module loader on first call. controller() creates the HTTP cache, client builder, adapter
 * and ForumsApi, and reuses the repository and app-module loader already made, so both entry
 * points share them.
 */
package app.deals.core.alerts.di;

import javax.inject.Provider;

import app.alerts.di.AlertsAppModuleBuilderFactory;
import app.alerts.di.AlertsControllerFactory;
import app.alerts.di.AlertsDbFactory;
import app.alerts.di.AlertsLoaderFactory;
import app.alerts.di.AlertsModule;
import app.alerts.di.AlertsRepoFactory;
import app.alerts.di.ForumsApiFactory;
import app.alerts.di.HttpCacheFactory;
import app.alerts.di.OkHttpAdapterFactory;
import app.alerts.di.OkHttpClientFactory;
import app.alerts6.AlertsLoader;
import app.alerts6.AlertsModuleLoader;
import app.alerts6.AlertsRepository;
import app.alerts6.HotDealsProcessor;
import app.forums2.ForumsApi;
import api.http.okhttp.OkHttpAdapter;
import com.welterix.components.alerts.db.AlertsDb;
import dagger.internal.DoubleCheck;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The alerts component: every provider of the alerts module is wired once, wrapped in
 * DoubleCheck.provider, so the loader and the controller share one database, repository and
 * app-module loader.
 */
public final class DaggerAlertsComponent {
    public Provider<AlertsDb> alertsDbProvider;
    public Provider<AlertsRepository> alertsRepoProvider;
    public Provider<AlertsModuleLoader> appModuleBuilderProvider;
    public Provider<AlertsLoader> alertsLoaderProvider;
    public Provider<Cache> httpCacheProvider;
    public Provider<OkHttpClient.Builder> okHttpClientProvider;
    public Provider<OkHttpAdapter> okHttpAdapterProvider;
    public Provider<ForumsApi> forumsApiProvider;
    public Provider<HotDealsProcessor> controllerProvider;

    /**
     * Order matters: each factory receives providers, not instances, so every provider it gets
     * must already be assigned; moving a line above its dependency would pass null.
     */
    private DaggerAlertsComponent(AlertsModule module) {
        alertsDbProvider = DoubleCheck.provider(new AlertsDbFactory(module));
        alertsRepoProvider = DoubleCheck.provider(new AlertsRepoFactory(module, alertsDbProvider));
        appModuleBuilderProvider = DoubleCheck.provider(new AlertsAppModuleBuilderFactory(module));
        alertsLoaderProvider = DoubleCheck.provider(new AlertsLoaderFactory(module, alertsRepoProvider, appModuleBuilderProvider));
        httpCacheProvider = DoubleCheck.provider(new HttpCacheFactory(module));
        // The client builder, adapter and ForumsApi are built only when controller() is first
        // called; alertsLoader() never reaches them.
        okHttpClientProvider = DoubleCheck.provider(new OkHttpClientFactory(module, httpCacheProvider));
        okHttpAdapterProvider = DoubleCheck.provider(new OkHttpAdapterFactory(module, okHttpClientProvider));
        forumsApiProvider = DoubleCheck.provider(new ForumsApiFactory(module, okHttpAdapterProvider));
        controllerProvider = DoubleCheck.provider(new AlertsControllerFactory(module, forumsApiProvider, appModuleBuilderProvider, alertsRepoProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    public AlertsLoader alertsLoader() {
        return alertsLoaderProvider.get();
    }

    public HotDealsProcessor controller() {
        // Repeated calls return the same HotDealsProcessor, since DoubleCheck keeps the first
        // instance.
        return controllerProvider.get();
    }

    public static final class Builder {
        private AlertsModule alertsModule;

        public Builder alertsModule(AlertsModule alertsModule) {
            // A null module fails here with NullPointerException; build() covers the case where
            // this was never called.
            this.alertsModule = java.util.Objects.requireNonNull(alertsModule);
            return this;
        }

        public DaggerAlertsComponent build() {
            // Without a module there is no context to build the database or read the endpoints.
            if (alertsModule == null) {
                throw new IllegalStateException(AlertsModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAlertsComponent(alertsModule);
        }
    }
}
