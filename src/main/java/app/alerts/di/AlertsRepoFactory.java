/*
 * Dagger factory that wraps the provided AlertsDb in a new AlertsRepository on each get call. The
 * module is only checked for null, never read. The database provider is queried before that check.
 */
package app.alerts.di;

import app.alerts6.AlertsRepository;
import com.welterix.components.alerts.db.AlertsDb;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AlertsRepoFactory implements Factory<AlertsRepository> {
    public final Provider<AlertsDb> alertsDbProvider;
    public final AlertsModule module;

    public AlertsRepoFactory(AlertsModule module, Provider<AlertsDb> alertsDbProvider) {
        this.module = module;
        this.alertsDbProvider = alertsDbProvider;
    }

    @Override // javax.inject.Provider
    public AlertsRepository get() {
        AlertsModule alertsModule = this.module;
        AlertsDb alertsDb = this.alertsDbProvider.get();
        if (alertsModule == null) {
            throw null;
        } else if (alertsDb != null) {
            // A fresh repository is made per call, so two calls give two repository objects over
            // whatever database the provider returns.
            AlertsRepository parser = new AlertsRepository(alertsDb);
            dagger.internal.Preconditions.checkNotNull(parser, "Cannot return null from a non-@Nullable @Provides method");
            return parser;
        } else {
            Intrinsics.checkNotNullParameter(alertsDb, "alertsDb");
            throw null;
        }
    }
}
