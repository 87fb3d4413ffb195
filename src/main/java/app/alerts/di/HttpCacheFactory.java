/*
 * Dagger factory that creates an OkHttp disk Cache in an "http" folder under the app's cache
 * directory. Each call returns a new Cache object over that same folder.
 */
package app.alerts.di;

import dagger.internal.Factory;
import okhttp3.Cache;

import java.io.File;

public final class HttpCacheFactory implements Factory<Cache> {
    public final AlertsModule module;

    public HttpCacheFactory(AlertsModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Cache get() {
        AlertsModule alertsModule = this.module;
        if (alertsModule != null) {
            File file = new File(alertsModule.context.getCacheDir(), "http");
            // 10 MB HTTP cache
            Cache parser = new Cache(file, 10485760);
            dagger.internal.Preconditions.checkNotNull(parser, "Cannot return null from a non-@Nullable @Provides method");
            return parser;
        }
        // Throwing null raises a NullPointerException, so a null module fails here.
        throw null;
    }
}
