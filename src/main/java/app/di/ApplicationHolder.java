/*
 * Mutable holder for the Application that ApplicationFactory and GatewayFactory read when they
 * run.
 */
package app.di;

import android.app.Application;

public class ApplicationHolder {
    public Application application;

    public ApplicationHolder(Application application) {
        this.application = application;
    }
}
