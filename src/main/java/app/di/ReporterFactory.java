/*
 * Builds the UrlTracker around the shared AnalyticsTracker. AppComponent caches it as
 * urlTrackerProvider, and BrowserFragment receives it in its webClientFactory field. It therefore
 * holds the same tracker the fragment gets in its analytics field.
 */
package app.di;

import javax.inject.Provider;

import app.analytics.AnalyticsTracker;
import app.browser.UrlTracker;
import dagger.internal.Factory;

public final class ReporterFactory implements Factory {
  public final AppModule module;

  public final Provider<AnalyticsTracker> analyticsProvider;

  public ReporterFactory(AppModule module,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object get() {
    AnalyticsTracker analytics = analyticsProvider.get();
    UrlTracker tracker = new UrlTracker(analytics);
    dagger.internal.Preconditions.checkNotNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
    return tracker;
  }
}
