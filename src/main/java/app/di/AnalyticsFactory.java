/*
 * Builds the app's AnalyticsTracker. The FirebaseAnalytics instance for the application is wrapped
 * in a FirebaseAnalyticsSink, and the tracker gets that sink as its only dependency. AppComponent
 * caches the result, so BrowserFragment, TopicDetailFragment and the UrlTracker from
 * ReporterFactory all share one tracker.
 */
package app.di;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsSink;
import dagger.internal.Factory;

public final class AnalyticsFactory implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public AnalyticsFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    FirebaseAnalyticsSink sink = new FirebaseAnalyticsSink(FirebaseAnalytics.getInstance(application));
    AnalyticsTracker analytics = new AnalyticsTracker(sink);
    dagger.internal.Preconditions.checkNotNull(analytics, "Cannot return null from a non-@Nullable @Provides method");
    return analytics;
  }
}
