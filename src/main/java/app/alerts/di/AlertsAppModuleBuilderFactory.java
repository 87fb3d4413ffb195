/*
 * Dagger factory that supplies an AlertsModuleLoader built from the module's context. Each get
 * call constructs a fresh loader rather than returning a stored one.
 */
package app.alerts.di;

import app.alerts6.AlertsModuleLoader;
import dagger.internal.Factory;

public final class AlertsAppModuleBuilderFactory implements Factory<AlertsModuleLoader> {
    public final AlertsModule module;

    public AlertsAppModuleBuilderFactory(AlertsModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public AlertsModuleLoader get() {
        AlertsModuleLoader parser = new AlertsModuleLoader(this.module.context);
        dagger.internal.Preconditions.checkNotNull(parser, "Cannot return null from a non-@Nullable @Provides method");
        return parser;
    }
}
