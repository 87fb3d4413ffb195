/*
 * Application entry point that builds shared state and starts app-wide services. onCreate
 * publishes the instance as a static context and builds the AppComponent that activities read by
 * casting. It then starts the ad, time, crash and messaging libraries. On Android O and later it
 * creates four notification channels. It records whether general notifications are on and keeps
 * one periodic alerts job scheduled. Finally it applies the stored night mode and starts comScore
 * analytics. getUserAgent builds a User-Agent header string from the package's label and version.
 */
package com.fenravan.rfd.global;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.welterix.components.alerts.service.AlertsChecker;

import app.di.AppComponent;
import app.di.AppModule;
import app.di.ApplicationHolder;
import app.notify.NotificationChecker;
import app.prefs.AppPrefs;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import dagger.internal.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;

/**
 * RFD Application
 */
public class RFDApplication extends Application implements Configuration.Provider {

  /**
   * Set at the start of onCreate; getContext returns null if called before that.
   */
  public static Context appContext;

  public AppComponent appComponent;

  public static Context getContext() {
    return appContext;
  }

  @Override
  public Configuration getWorkManagerConfiguration() {
    // WorkManager takes its configuration from this provider, with logging at INFO and above.
    return new Configuration.Builder().setMinimumLoggingLevel(android.util.Log.INFO).build();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this;

    // Init dependency injection
    final ApplicationHolder applicationHolder = new ApplicationHolder(this);
    final AppModule appModule = new AppModule();
    // Throws if the holder is null before the component is built.
    Preconditions.checkBuilderRequirement(applicationHolder, ApplicationHolder.class);
    // Activities cast getApplication() and read this field in their own onCreate, which runs after
    // this one, so it must be assigned here.
    appComponent = new AppComponent(applicationHolder, appModule);

    // Init ad handling
    MobileAds.initialize(this);

    // Init Time library
    AndroidThreeTen.init(this);

    // Init CrashLytics
    Fabric.with(this, new Crashlytics());
    // Tags every crash report with the environment key.
    Crashlytics.setString("Environment", "release");

    // Setup topics
    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
    // Leaves the "all" topic, then joins "android".
    messaging.unsubscribeFromTopic("all");
    messaging.subscribeToTopic("android");

    // Create notification channels on Android O+
    final NotificationChecker checker = new NotificationChecker(this);

    // Channels exist only from API 26. Running this on each start with the same ids keeps existing
    // channels rather than adding duplicates.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Get the notification manager of the system
      NotificationManager notificationManager = (NotificationManager) checker.getSystemService(Context.NOTIFICATION_SERVICE);

      // Hot Deals channel
      NotificationChannel hotDeals = new NotificationChannel("com.fenravan.rfd.notifications.general", "Other",
          NotificationManager.IMPORTANCE_DEFAULT);
      hotDeals.enableLights(true);
      hotDeals.enableVibration(false);
      hotDeals.setLightColor(Color.RED);
      // The general channel's importance follows the push preference, dropping to NONE, which
      // blocks it, when push is off.
      hotDeals.setImportance(AppPrefs.INSTANCE.isPushNotificationEnabled(checker) ? NotificationManager.IMPORTANCE_DEFAULT
          : NotificationManager.IMPORTANCE_NONE);
      hotDeals.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      hotDeals.setShowBadge(false);
      hotDeals.setDescription("Receive periodic deal notifications.");
      notificationManager.createNotificationChannel(hotDeals);

      // Dealer Offers channel
      NotificationChannel dealerOffers = new NotificationChannel("com.fenravan.rfd.notifications.dealer_offers", "Favourite Store Deals",
          NotificationManager.IMPORTANCE_DEFAULT);
      dealerOffers.enableLights(true);
      dealerOffers.enableVibration(false);
      dealerOffers.setLightColor(Color.RED);
      dealerOffers.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
      dealerOffers.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      dealerOffers.setShowBadge(true);
      dealerOffers.setDescription("Receive Favourite store deal notifications.");
      notificationManager.createNotificationChannel(dealerOffers);

      NotificationChannel dealerFlyers = new NotificationChannel("com.fenravan.rfd.notifications.dealer_flyers", "Favourite Store Flyers",
          NotificationManager.IMPORTANCE_DEFAULT);
      dealerFlyers.enableLights(true);
      dealerFlyers.enableVibration(false);
      dealerFlyers.setLightColor(Color.RED);
      dealerFlyers.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
      dealerFlyers.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      dealerFlyers.setShowBadge(true);
      dealerFlyers.setDescription("Receive Favourite store flyer notifications.");
      notificationManager.createNotificationChannel(dealerFlyers);

      NotificationChannel forumPosts = new NotificationChannel("com.fenravan.rfd.notifications.alerts", "Hot Deals Forum Thread Alerts",
          NotificationManager.IMPORTANCE_DEFAULT);
      forumPosts.enableLights(true);
      forumPosts.enableVibration(false);
      forumPosts.setLightColor(Color.RED);
      // The thread alerts channel is the only one lowered to LOW; the others stay at DEFAULT.
      forumPosts.setImportance(NotificationManager.IMPORTANCE_LOW);
      forumPosts.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      forumPosts.setShowBadge(true);
      forumPosts.setDescription("Receive Hot Deals thread notifications.");
      notificationManager.createNotificationChannel(forumPosts);
    }

    // Set analytics property for notifications allowed
    FirebaseAnalytics.getInstance(this).setUserProperty("notifications_enabled", checker.areGeneralNotificationsEnabled() ? "true" : "false");

    // Scheduler for checking for new alerts
    Object jobService = getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // The instanceof test also maps a null service to no scheduler, skipping the block.
    JobScheduler scheduler = jobService instanceof JobScheduler ? (JobScheduler) jobService : null;
    if (scheduler != null) {
      // Job 100 is cancelled on every start. Job 101 is scheduled only when not already pending,
      // so restarts keep the existing period instead of resetting it.
      scheduler.cancel(100);
      boolean alreadyScheduled = false;
      // getPendingJob exists only from API 24; older devices scan the full pending list for the
      // same id.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (scheduler.getPendingJob(101) != null) {
          alreadyScheduled = true;
        }
      } else {
        for (JobInfo info : scheduler.getAllPendingJobs()) {
          if (info.getId() == 101) {
            alreadyScheduled = true;
          }
        }
      }
      if (!alreadyScheduled) {
        JobInfo.Builder builder = new JobInfo.Builder(101, new ComponentName(this, AlertsChecker.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Persisted jobs survive a reboot.
        builder.setPersisted(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // On API 24+ the job runs every 20 minutes with a 10-minute flex window; older versions
          // get the 20-minute period with no flex.
          builder.setPeriodic(TimeUnit.MINUTES.toMillis(20L), TimeUnit.MINUTES.toMillis(10L));
        } else {
          builder.setPeriodic(TimeUnit.MINUTES.toMillis(20L));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // Later API levels add limits: from O the job waits for a battery that is not low, and
          // from P it declares 25000 bytes down and 0 up.
          builder.setRequiresBatteryNotLow(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          builder.setEstimatedNetworkBytes(25000L, 0L);
        }
        scheduler.schedule(builder.build());
      }
    }

    // Force switching of night mode if selected by AppPrefs
    AppCompatDelegate.setDefaultNightMode(AppPrefs.INSTANCE.getNightModeSetting(this));

    // Init comScore
    PublisherConfiguration comScore = new PublisherConfiguration.Builder().publisherSecret("YOUR_COMSCORE_PUBLISHER_SECRET")
        .publisherId("YOUR_COMSCORE_PUBLISHER_ID")
        .build();

    // Start Comscore analytics
    Analytics.getConfiguration().addClient(comScore);
    Analytics.start(this);
  }

  /**
   * Build and return a User-Agent string for this application in the form "label/version (code) system-agent".
   */
  public String getUserAgent() {
    // This property may be null; %s then formats it as the text "null".
    final String dalvik = System.getProperty("http.agent");
    final PackageManager manager = getPackageManager();
    String agent = null;
    try {
      final PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
      // Produces label, version name, version code in parentheses, then the system agent,
      // formatted with US locale so the number is not localized.
      agent = String.format(Locale.US, "%s/%s (%d) %s", manager.getApplicationLabel(info.applicationInfo), info.versionName,
          info.versionCode, dalvik);
    } catch (PackageManager.NameNotFoundException exception) {
      // On lookup failure, the exception is logged and null is returned, so callers must handle a
      // null agent.
      Crashlytics.logException(exception);
    }

    return agent;
  }
}
