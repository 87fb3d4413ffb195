/*
 * Tests the periodic alert worker end to end under Robolectric. Each test saves a store
 * subscription through the alerts provider. It then runs AlertsService on an inline executor and
 * waits for notifications to appear. Finally it compares the posted notifications, keyed by
 * channel, tag and id, with the links their taps open. The tests share one NotificationManager:
 * one test clears it between two runs and another turns a channel off before its run.
 */
package com.fenravan.rfd.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.fenravan.rfd.deeplink.DeepLinkActivity;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.RFDApplication;

import java.util.Collections;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The periodic store-alert check as WorkManager runs it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AlertsServiceTest {
    /**
     * Cast to RFDApplication because subscribe reaches the repository through its appComponent.
     */
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void startServer() {
        // Runs before every test, so each worker run below finds AppHost's server set up.
        AppHost.server();
    }

    /** Runs the worker as WorkManager would, then lets the checks' answers arrive (until the count expected, or a while
     * when none is). */
    private void runWorker(int expected) throws Exception {
        // Runs every task on the calling thread, so the worker's background executor and task
        // executor need no thread pool.
        Executor now = Runnable::run;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, now, new WorkManagerTaskExecutor(now), null, null, null);
        // The future must hold success within 20 seconds. Notifications can still arrive after
        // that, which is why the loops below keep idling.
        assertEquals(ListenableWorker.Result.success(), new AlertsService(app, params).startWork().get(20, TimeUnit.SECONDS));
        // Idles in steps of 100 for at most 150 rounds, stopping once at least the expected number
        // is active. With expected 0 the loop ends at once.
        for (int i = 0; i < 150 && notifications.getActiveNotifications().length < expected; i++) AppHost.idle(100);
        // Keeps idling afterwards so that late or extra notifications show up before the caller
        // checks. The wait is longer when none are expected, because nothing else would have been
        // waited for.
        AppHost.idle(expected == 0 ? 3000 : 1000);
    }

    /** Posted notifications as "channel tag:id" -> the link their tap opens. */
    private TreeMap<String, String> posted() {
        // TreeMap keeps the keys sorted, so the assertion message lists them in a stable order.
        TreeMap<String, String> links = new TreeMap<>();
        for (StatusBarNotification n : notifications.getActiveNotifications()) {
            Intent tap = shadowOf(n.getNotification().contentIntent).getSavedIntent();
            // Every posted notification must open DeepLinkActivity when tapped.
            assertEquals(DeepLinkActivity.class.getName(), tap.getComponent().getClassName());
            // Strips the shared prefix, so a notification on the
            // "com.fenravan.rfd.notifications.dealer_offers" channel with tag "offer" and id 70036
            // gets the key "dealer_offers offer:70036".
            String channel = n.getNotification().getChannelId().replace("com.fenravan.rfd.notifications.", "");
            links.put(channel + " " + n.getTag() + ":" + n.getId(), tap.getDataString());
        }
        return links;
    }

    /**
     * Returns the title of the active notification with this tag and id, or null if there is none.
     */
    private String title(String tag, int id) {
        for (StatusBarNotification n : notifications.getActiveNotifications()) {
            if (tag.equals(n.getTag()) && n.getId() == id) return n.getNotification().extras.getString(Notification.EXTRA_TITLE);
        }
        return null;
    }

    /**
     * The notify value selects what the worker checks for this dealer. These tests use 1 and 3.
     */
    private void subscribe(int dealerId, int notify) {
        app.appComponent.repositoryProvider.get().getAlertsProvider().saveDealerNotify(dealerId, notify);
    }

    @Test
    public void newDealsFlyersAndThreadsOfSubscribedStoresBecomeNotificationsThatOpenThem() throws Exception {
        subscribe(101, 3);
        // Eight notifications are expected: one offer, one flyer notification and six topics.
        runWorker(8);
        TreeMap<String, String> expected = new TreeMap<>();
        expected.put("dealer_offers offer:70036", "rfd://deals/id:70036");
        // Flyers are posted as one notification with id 0. Here the title is plural and the link
        // opens the flyer list, while the next test expects a single flyer's link.
        expected.put("dealer_flyers flyer:0", "rfd://flyers");
        for (int topic : new int[] {2601001, 2601057, 2601085, 2601120, 2601148, 2601176}) {
            expected.put("alerts topic:" + topic, "rfd://hotdeals/id:" + topic);
        }
        assertEquals(expected, posted());
        assertEquals("New deal from Maple Electronics", title("offer", 70036));
        assertEquals("New flyers from your stores", title("flyer", 0));
    }

    @Test
    public void onlyTheChosenTypesAreCheckedAndAlreadySeenIdsAreNotNotifiedAgain() throws Exception {
        subscribe(102, 1);
        // With notify 1 this dealer yields two offers and one flyer.
        runWorker(3);
        TreeMap<String, String> expected = new TreeMap<>();
        expected.put("dealer_offers offer:70008", "rfd://deals/id:70008");
        expected.put("dealer_offers offer:70011", "rfd://deals/id:70011");
        expected.put("dealer_flyers flyer:0", "rfd://flyers/id:802");
        assertEquals(expected, posted());
        assertEquals("New flyer from Northwind Grocers", title("flyer", 0));

        // Clears the shade, so the second run is checked only for newly posted notifications. It
        // must post none, because every id was already seen.
        notifications.cancelAll();
        runWorker(0);
        assertTrue(posted().toString(), posted().isEmpty());
    }

    @Test
    public void aChannelTurnedOffIsNotChecked() throws Exception {
        // Deletes the channel and recreates it, so it exists with importance NONE, as if a user
        // had turned it off.
        notifications.deleteNotificationChannel("com.fenravan.rfd.notifications.alerts");
        notifications.createNotificationChannel(new NotificationChannel("com.fenravan.rfd.notifications.alerts", "Threads",
                NotificationManager.IMPORTANCE_NONE));
        subscribe(102, 3);
        // The same dealer with notify 3 still posts three notifications, but none comes from the
        // turned-off topic channel.
        runWorker(3);
        assertEquals(3, posted().size());
        assertTrue(posted().toString(), posted().keySet().stream().noneMatch(k -> k.contains("topic")));
    }
}
