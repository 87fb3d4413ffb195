/*
 * Wires the app's object graph by hand. The constructor wraps every factory in DoubleCheck, so
 * each dependency is created lazily on its first get and then reused. The two inject methods copy
 * those shared instances into fragment fields. ApplicationHolder supplies the Application at the
 * root, and the one AppModule is passed to the factories unchanged. Nothing is built in the
 * constructor itself; the first get on a provider triggers the gets beneath it. For example,
 * asking for dealsApiClient first builds the HTTP cache, the builder and the adapter.
 */
package app.di;

import android.app.Application;

import com.fenravan.rfdapilib.db.dealers.DealersDb;

import javax.inject.Provider;

import app.deals.api.DealsApiClient;
import app.dealer.cache.DealerCache;
import app.forums2.ForumsApi;
import app.forums2.DealerDecorator;
import api.http.okhttp.OkHttpAdapter;
import app.alerts2.ChannelChecker;
import app.alerts2.DealerAlertManager;
import app.alerts2.UpdateReminder;
import app.analytics.AnalyticsTracker;
import app.browser.BrowserFragment;
import app.browser.UrlTracker;
import app.forum.topic.TopicDetailFragment;
import app.dealer.CachedFlyersApi;
import app.alerts.NotificationPrefs;
import app.prefs.RemoteConfigHelper;
import app.quote.RouteConfig;
import dagger.internal.DoubleCheck;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class AppComponent implements AppInjector {
    /**
     * Each provider field is filled once in the constructor. Several names differ from the types
     * they yield: storeProvider yields the forums DealerDecorator, offerRepositoryProvider yields
     * CachedFlyersApi, and notificationPrefsProvider comes from AdsFactory.
     */
    public Provider<Application> applicationProvider;
    public Provider<Cache> httpCacheProvider;
    public Provider<OkHttpClient.Builder> okHttpBuilderProvider;
    public Provider<OkHttpAdapter> okHttpAdapterProvider;
    public Provider<DealsApiClient> dealsApiClientProvider;
    public Provider<DealersDb> dealersDbProvider;
    public Provider<DealerCache> dealerCacheProvider;
    public Provider<CachedFlyersApi> offerRepositoryProvider;
    public Provider<AnalyticsTracker> analyticsProvider;
    public Provider<DealerAlertManager> repositoryProvider;
    public Provider<NotificationPrefs> notificationPrefsProvider;
    public Provider<ForumsApi> forumsApiProvider;
    public Provider<DealerDecorator> storeProvider;
    public Provider<RemoteConfigHelper> remoteConfigHelperProvider;
    public Provider<ChannelChecker> channelCheckerProvider;
    public Provider<UrlTracker> urlTrackerProvider;
    public Provider<UpdateReminder> updateReminderProvider;
    public Provider<RouteConfig> routeConfigProvider;

    /**
     * Order matters: each provider is assigned before any line that passes it to a factory, or
     * that factory would hold null. Example chain: httpCache, then okHttpBuilder, okHttpAdapter,
     * dealsApiClient, and cachedFlyersApi.
     */
    public AppComponent(ApplicationHolder holder, AppModule module) {
        // Nine of the later factories take applicationProvider, so it has to be assigned first.
        applicationProvider = DoubleCheck.provider(new ApplicationFactory(holder));
        httpCacheProvider = DoubleCheck.provider(new HttpCacheFactory(module, applicationProvider));
        okHttpBuilderProvider = DoubleCheck.provider(new OkHttpBuilderFactory(module, httpCacheProvider));
        okHttpAdapterProvider = DoubleCheck.provider(new ClientFactory(module, okHttpBuilderProvider));
        // The deals client here and the forums client on the forumsApi line both take
        // okHttpAdapterProvider, so they share one OkHttpClient with its cache and timeouts.
        dealsApiClientProvider = DoubleCheck.provider(new DealerApiFactory(module, applicationProvider, okHttpAdapterProvider));
        dealersDbProvider = DoubleCheck.provider(new DatabaseFactory(module, applicationProvider));
        dealerCacheProvider = DoubleCheck.provider(new CacheFactory(module, dealersDbProvider));
        // dealerCacheProvider feeds both this offer store and the forum DealerDecorator on the
        // storeProvider line, so both get the same DealerCache.
        offerRepositoryProvider = DoubleCheck.provider(new OfferStoreFactory(module, dealsApiClientProvider, dealerCacheProvider));
        analyticsProvider = DoubleCheck.provider(new AnalyticsFactory(module, applicationProvider));
        repositoryProvider = DoubleCheck.provider(new RepositoryFactory(module, applicationProvider));
        notificationPrefsProvider = DoubleCheck.provider(new AdsFactory(module, applicationProvider));
        forumsApiProvider = DoubleCheck.provider(new ApiClientFactory(module, okHttpAdapterProvider, applicationProvider));
        storeProvider = DoubleCheck.provider(new DataSourceFactory(module, forumsApiProvider, dealerCacheProvider));
        remoteConfigHelperProvider = DoubleCheck.provider(new SettingsFactory(module));
        // ScreenFactoryProvider needs four providers that must already be assigned: repository,
        // application, offer repository and store.
        channelCheckerProvider = DoubleCheck.provider(new ScreenFactoryProvider(module, repositoryProvider,
                applicationProvider, offerRepositoryProvider, storeProvider));
        urlTrackerProvider = DoubleCheck.provider(new ReporterFactory(module, analyticsProvider));
        // GatewayFactory reads holder.application directly at its first get, without the null
        // check that ApplicationFactory applies.
        updateReminderProvider = DoubleCheck.provider(new GatewayFactory(holder));
        routeConfigProvider = DoubleCheck.provider(new WebConfigFactory(module, applicationProvider));
    }

    /**
     * Sets five fragment fields from the cached providers, and the field names do not match what
     * they receive: webClientFactory gets the UrlTracker, dealerAlertHelper gets the
     * DealerAlertManager, dataStore gets the forum DealerDecorator and menuHelper gets
     * NotificationPrefs. Calling it again assigns the same instances.
     */
    @Override
    public void injectFields(BrowserFragment target) {
        target.analytics = analyticsProvider.get();
        target.webClientFactory = urlTrackerProvider.get();
        target.dealerAlertHelper = repositoryProvider.get();
        target.dataStore = storeProvider.get();
        target.menuHelper = notificationPrefsProvider.get();
    }

    /**
     * Gives TopicDetailFragment the forum DealerDecorator as forumsApi, plus the shared tracker,
     * alert manager and NotificationPrefs. These are the same instances that BrowserFragment
     * receives.
     */
    @Override
    public void inject(TopicDetailFragment target) {
        target.forumsApi = storeProvider.get();
        target.analytics = analyticsProvider.get();
        target.alertsRepo = repositoryProvider.get();
        target.notificationHelper = notificationPrefsProvider.get();
    }
}
