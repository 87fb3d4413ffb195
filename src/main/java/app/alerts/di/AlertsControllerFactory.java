/*
 * Dagger factory that assembles a HotDealsProcessor from four parts: the forums API, the notifier
 * taken from an AlertsModuleLoader, the alerts repository, and a HotDealsPreferences built on the
 * module's context. All three providers are queried before any null check. Their construction
 * therefore happens even when a later check throws. The null checks run in a fixed order (module,
 * API, loader, repository), and the first null found decides which name appears in the failure.
 */
package app.alerts.di;

import app.forums2.ForumsApi;
import app.alerts6.AlertsModuleLoader;
import app.alerts6.AlertsRepository;
import app.alerts6.BaseAlertNotifier;
import app.alerts6.HotDealsPreferences;
import app.alerts6.HotDealsProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AlertsControllerFactory implements Factory<HotDealsProcessor> {
    /**
     * Source of the loader whose getModule result becomes the processor's notifier.
     */
    public final Provider<AlertsModuleLoader> alertsBuilderProvider;
    public final Provider<AlertsRepository> alertsRepoProvider;
    public final Provider<ForumsApi> forumsApiProvider;
    public final AlertsModule module;

    public AlertsControllerFactory(AlertsModule module, Provider<ForumsApi> forumsApiProvider, Provider<AlertsModuleLoader> alertsBuilderProvider, Provider<AlertsRepository> alertsRepoProvider) {
        this.module = module;
        this.forumsApiProvider = forumsApiProvider;
        this.alertsBuilderProvider = alertsBuilderProvider;
        this.alertsRepoProvider = alertsRepoProvider;
    }

    @Override // javax.inject.Provider
    public HotDealsProcessor get() {
        AlertsModule alertsModule = this.module;
        ForumsApi forumsApi = this.forumsApiProvider.get();
        AlertsModuleLoader alertsModuleLoader = this.alertsBuilderProvider.get();
        AlertsRepository alertsRepository = this.alertsRepoProvider.get();
        // Throwing null raises a NullPointerException, so a null module fails here before anything
        // is built.
        if (alertsModule == null) {
            throw null;
        } else if (forumsApi == null) {
            Intrinsics.checkNotNullParameter(forumsApi, "forumsApi");
            throw null;
        } else if (alertsModuleLoader == null) {
            Intrinsics.checkNotNullParameter(alertsModuleLoader, "alertsAppModuleBuilder");
            throw null;
        } else if (alertsRepository != null) {
            // The loader itself is not passed on; only the BaseAlertNotifier it yields reaches the
            // processor.
            BaseAlertNotifier appModule = alertsModuleLoader.getModule();
            // A new HotDealsPreferences is created on every call rather than injected, so it
            // depends only on the module's context.
            HotDealsProcessor parser = new HotDealsProcessor(forumsApi, appModule, alertsRepository, new HotDealsPreferences(alertsModule.context));
            dagger.internal.Preconditions.checkNotNull(parser, "Cannot return null from a non-@Nullable @Provides method");
            return parser;
        } else {
            Intrinsics.checkNotNullParameter(alertsRepository, "alertsRepo");
            throw null;
        }
    }
}
