/*
 * Bundles the alerts repository, a feed UrlWrapper and a notifier. The constructor throws, naming
 * the parameter, when the repository or the URL is null, and stores the notifier unchecked.
 */
package app.alerts6;

import app.topic.model.UrlWrapper;
import kotlin.jvm.internal.Intrinsics;

public final class AlertsLoader {
    public final AlertsRepository alertsRepo;
    public final BaseAlertNotifier notifier;
    public final UrlWrapper parser;

    public AlertsLoader(AlertsRepository alertsRepo, UrlWrapper parser, BaseAlertNotifier notifier) {
        if (alertsRepo == null) {
            Intrinsics.checkNotNullParameter(alertsRepo, "alertsRepo");
            throw null;
        } else if (parser != null) {
            this.alertsRepo = alertsRepo;
            this.parser = parser;
            this.notifier = notifier;
        } else {
            Intrinsics.checkNotNullParameter(parser, "parser");
            throw null;
        }
    }
}
