package app.alerts.di;

import app.alerts6.AlertsModuleLoader;
import dagger.internal.Factory;

public final class AlertsAppModuleBuilderFactory implements Factory {
    public final AlertsModule module;

    public AlertsAppModuleBuilderFactory(AlertsModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Each call builds a new AlertsModuleLoader from the module's context, and no instance is
        // reused here.
        AlertsModuleLoader parser = new AlertsModuleLoader(this.module.context);
        e.g.b.c.e0.d.b(parser, "Cannot return null from a non-@Nullable @Provides method");
        return parser;
    }
}
