/*
 * Dagger factory that builds an AlertsLoader from three parts: the alerts repository, the notifier
 * produced by an AlertsModuleLoader, and a feed URL assembled from two string resources. Both
 * providers are called before the null checks, which run in the order module, repository, loader.
 */
package app.alerts.di;

import app.feature.deals.R;
import app.alerts6.AlertsLoader;
import app.alerts6.AlertsModuleLoader;
import app.alerts6.AlertsRepository;
import app.alerts6.BaseAlertNotifier;
import app.topic.model.UrlWrapper;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AlertsLoaderFactory implements Factory<AlertsLoader> {
    public final Provider<AlertsModuleLoader> alertsBuilderProvider;
    public final Provider<AlertsRepository> alertsRepoProvider;
    public final AlertsModule module;

    public AlertsLoaderFactory(AlertsModule module, Provider<AlertsRepository> alertsRepoProvider, Provider<AlertsModuleLoader> alertsBuilderProvider) {
        this.module = module;
        this.alertsRepoProvider = alertsRepoProvider;
        this.alertsBuilderProvider = alertsBuilderProvider;
    }

    @Override // javax.inject.Provider
    public AlertsLoader get() {
        AlertsModule alertsModule = this.module;
        AlertsRepository alertsRepository = this.alertsRepoProvider.get();
        // Resolved before any null check, so a null module still triggers both providers.
        AlertsModuleLoader alertsModuleLoader = this.alertsBuilderProvider.get();
        if (alertsModule == null) {
            throw null;
        } else if (alertsRepository == null) {
            Intrinsics.checkNotNullParameter(alertsRepository, "alertsRepo");
            throw null;
        } else if (alertsModuleLoader != null) {
            // Only the notifier from the loader is kept; the AlertsModuleLoader is discarded after
            // this call.
            BaseAlertNotifier appModule = alertsModuleLoader.getModule();
            // RSS feed URL: web endpoint followed by the feed path
            AlertsLoader parser = new AlertsLoader(alertsRepository, new UrlWrapper(alertsModule.context.getString(R.string.forums_web_endpoint) + alertsModule.context.getString(R.string.forums_web_rss_feed)), appModule);
            dagger.internal.Preconditions.checkNotNull(parser, "Cannot return null from a non-@Nullable @Provides method");
            return parser;
        } else {
            Intrinsics.checkNotNullParameter(alertsModuleLoader, "alertsAppModuleBuilder");
            throw null;
        }
    }
}
