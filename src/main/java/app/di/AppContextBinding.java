/*
 * Adapts the Application into the DealerAlertManager.Handler2 that RepositoryFactory passes to
 * DealerAlertManager; it keeps only the application.
 */
package app.di;

import android.app.Application;

import app.alerts2.DealerAlertManager;

public class AppContextBinding implements DealerAlertManager.Handler2 {
    public final Application application;

    public AppContextBinding(AppModule appModule, Application application) {
        this.application = application;
    }
}
