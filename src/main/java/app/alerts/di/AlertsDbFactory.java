/*
 * Dagger factory that hands out the AlertsDb obtained through its companion getInstance with the
 * module's context. A null module makes get throw a NullPointerException before the database is
 * reached.
 */
package app.alerts.di;

import com.welterix.components.alerts.db.AlertsDb;
import dagger.internal.Factory;

public final class AlertsDbFactory implements Factory<AlertsDb> {
    public final AlertsModule module;

    public AlertsDbFactory(AlertsModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public AlertsDb get() {
        AlertsModule alertsModule = this.module;
        if (alertsModule != null) {
            AlertsDb db = AlertsDb.Companion.getInstance(alertsModule.context);
            dagger.internal.Preconditions.checkNotNull(db, "Cannot return null from a non-@Nullable @Provides method");
            return db;
        }
        throw null;
    }
}
