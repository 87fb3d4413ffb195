package app.di;

import android.app.Application;

import com.fenravan.rfdapilib.db.dealers.DealersDb;

import javax.inject.Provider;

import app.deals.api.DealsApiClient;
import app.dealer.cache.DealerCache;
import app.forums2.ForumsApi;
import api.forums.ForumsRepository;
import api.http.okhttp.OkHttpAdapter;
import app.alerts2.ChannelChecker;
import app.alerts2.DealerAlertManager;
import app.alerts2.UpdateReminder;
import app.analytics.AnalyticsTracker;
import app.browser.BrowserFragment;
import app.browser.UrlTracker;
import app.dealer.CachedFlyersApi;
import app.alerts.NotificationPrefs;
import app.prefs.RemoteConfigHelper;
import app.quote.RouteConfig;
import dagger.internal.DoubleCheck;
import p.z;

/**
 * Wires every provider once per component. Each is wrapped in DoubleCheck.provider, so its factory
 * runs at most once and later get() calls return that same object.
 */
public final class AppComponent implements AppInjector {
    public Provider<Application> applicationProvider;
    public Provider<p.d> httpCacheProvider;
    public Provider<z.a> okHttpBuilderProvider;
    public Provider<OkHttpAdapter> okHttpAdapterProvider;
    public Provider<DealsApiClient> dealsApiClientProvider;
    public Provider<DealersDb> dealersDbProvider;
    public Provider<DealerCache> dealerCacheProvider;
    public Provider<CachedFlyersApi> cachedFlyersApiProvider;
    public Provider<AnalyticsTracker> analyticsTrackerProvider;
    public Provider<DealerAlertManager> dealerAlertManagerProvider;
    public Provider<NotificationPrefs> notificationPrefsProvider;
    public Provider<ForumsApi> forumsApiProvider;
    public Provider<ForumsRepository> forumsRepositoryProvider;
    public Provider<RemoteConfigHelper> remoteConfigHelperProvider;
    public Provider<ChannelChecker> channelCheckerProvider;
    public Provider<UrlTracker> urlTrackerProvider;
    public Provider<UpdateReminder> updateReminderProvider;
    public Provider<RouteConfig> routeConfigProvider;

    /**
     * Order matters: each provider is assigned before any line that passes it to a factory, or
     * that factory would hold null. Example chain: httpCache, then okHttpBuilder, okHttpAdapter,
     * dealsApiClient, and cachedFlyersApi. The builder argument is not read.
     */
    public AppComponent(ApplicationHolder holder, AppModule module, AppComponentBuilder builder) {
        applicationProvider = DoubleCheck.provider(new ApplicationFactory(holder));
        httpCacheProvider = DoubleCheck.provider(new HttpCacheFactory(module, applicationProvider));
        okHttpBuilderProvider = DoubleCheck.provider(new OkHttpBuilderFactory(module, httpCacheProvider));
        okHttpAdapterProvider = DoubleCheck.provider(new ClientFactory(module, okHttpBuilderProvider));
        dealsApiClientProvider = DoubleCheck.provider(new DealerApiFactory(module, applicationProvider, okHttpAdapterProvider));
        dealersDbProvider = DoubleCheck.provider(new DatabaseFactory(module, applicationProvider));
        dealerCacheProvider = DoubleCheck.provider(new CacheFactory(module, dealersDbProvider));
        cachedFlyersApiProvider = DoubleCheck.provider(new OfferStoreFactory(module, dealsApiClientProvider, dealerCacheProvider));
        analyticsTrackerProvider = DoubleCheck.provider(new AnalyticsFactory(module, applicationProvider));
        dealerAlertManagerProvider = DoubleCheck.provider(new RepositoryFactory(module, applicationProvider));
        notificationPrefsProvider = DoubleCheck.provider(new AdsFactory(module, applicationProvider));
        forumsApiProvider = DoubleCheck.provider(new ApiClientFactory(module, okHttpAdapterProvider, applicationProvider));
        forumsRepositoryProvider = DoubleCheck.provider(new DataSourceFactory(module, forumsApiProvider, dealerCacheProvider));
        remoteConfigHelperProvider = DoubleCheck.provider(new SettingsFactory(module));
        // The checker shares its DealerAlertManager and ForumsRepository instances with those
        // injected into BrowserFragment below.
        channelCheckerProvider = DoubleCheck.provider(new ScreenFactoryProvider(module, dealerAlertManagerProvider,
                applicationProvider, cachedFlyersApiProvider, forumsRepositoryProvider));
        urlTrackerProvider = DoubleCheck.provider(new ReporterFactory(module, analyticsTrackerProvider));
        updateReminderProvider = DoubleCheck.provider(new GatewayFactory(holder));
        routeConfigProvider = DoubleCheck.provider(new WebConfigFactory(module, applicationProvider));
    }

    @Override
    public void injectFields(BrowserFragment target) {
        target.analyticsTracker = analyticsTrackerProvider.get();
        target.urlTracker = urlTrackerProvider.get();
        target.alertManager = dealerAlertManagerProvider.get();
        // On a first injection this can build the database, DAO cache, HTTP cache, client and
        // forums API in one go.
        target.forumsRepository = forumsRepositoryProvider.get();
        target.notificationPrefs = notificationPrefsProvider.get();
    }
}
