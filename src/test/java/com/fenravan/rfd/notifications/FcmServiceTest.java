/*
 * Drives FcmService with hand-built RemoteMessage bundles under Robolectric. It then checks what
 * reaches the NotificationManager shadow and the analytics event log. Each test delivers messages
 * through receive, then reads the notification posted with a null tag and id 0, its saved tap
 * intent, and the last logged event. The second test depends on call order: a silent message and
 * an empty one come before the first real notification, and the general channel is replaced by one
 * of importance none before the last message.
 */
package com.fenravan.rfd.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.fenravan.rfd.R;
import com.fenravan.rfd.deeplink.DeepLinkActivity;
import com.fenravan.rfd.dev.AppHost;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.LoggedEvent;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages, as the messaging service hands them to the app. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {
    /**
     * Taken from the Robolectric application, so shadowOf on it sees what the service posts during
     * the test.
     */
    private final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    /**
     * Reads the arguments as key, value, key, value; an odd count makes the last key read past the
     * array and throw. Each call sets up a fresh FcmService and hands it one message, so
     * receive("title", "Hi") delivers a bundle holding title=Hi.
     */
    private static void receive(String... keysAndValues) {
        Bundle message = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) message.putString(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(message));
    }

    /**
     * Every analytics event logged so far in the application, oldest first; tests read the last
     * entry for the newest one.
     */
    private static List<LoggedEvent> events() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
    }

    @Test
    public void pushMessageBecomesNotificationOnTheGeneralChannelThatOpensItsTarget() {
        // Called before the image address is built on the standin.url system property.
        AppHost.server();
        String image = System.getProperty("standin.url") + "/img/cms/000/610/036/610036_800x600_smart_fit.jpg";
        receive("gcm.notification.title", "Weekend sale", "gcm.notification.body", "Up to 40% off",
                "target", "rfd://deals/id:70036", "campaign", "weekend", "imageURL", image);

        // The service's notification is looked up under a null tag and id 0.
        Notification shown = shadowOf(notifications).getNotification(null, 0);
        assertEquals("com.fenravan.rfd.notifications.general", shown.getChannelId());
        assertEquals("Weekend sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Up to 40% off", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.logo_white_small, shown.getSmallIcon().getResId());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DeepLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("rfd://deals/id:70036", tap.getDataString());
        assertEquals("notification", tap.getStringExtra("source"));
        assertEquals("weekend", tap.getStringExtra("campaign"));
        // Only the last entry is checked, so earlier events in the log do not matter.
        LoggedEvent received = events().get(events().size() - 1);
        assertEquals("rfd_notification_received", received.name);
        assertEquals("weekend", received.params.getString("campaign"));
    }

    @Test
    public void dataFieldsStandInForTheNotificationAndSilentEmptyOrSwitchedOffMessagesShowNothing() {
        // The silent message logs its received event, yet the count of zero below shows neither it
        // nor the empty message that follows posted anything.
        receive("title", "Quiet", "campaign", "silent-one", "silent", "1");
        assertEquals("rfd_notification_received", events().get(events().size() - 1).name);
        receive("campaign", "empty");
        assertEquals(0, notifications.getActiveNotifications().length);

        // Data-only title and body open the home screen when no target is given.
        receive("title", "Hello", "body", "New deals today");
        Notification shown = shadowOf(notifications).getNotification(null, 0);
        assertEquals("rfd://home", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
        assertNull(shown.extras.get(Notification.EXTRA_PICTURE));

        // Clearing the shown notification and recreating the general channel at importance none
        // switches the channel off, so the next message must neither show nor log an event.
        notifications.cancelAll();
        notifications.deleteNotificationChannel("com.fenravan.rfd.notifications.general");
        notifications.createNotificationChannel(new android.app.NotificationChannel(
                "com.fenravan.rfd.notifications.general", "Other", NotificationManager.IMPORTANCE_NONE));
        // Event count before the switched-off message, compared after it to prove nothing was
        // logged.
        int tracked = events().size();
        receive("title", "Hello", "body", "Again", "campaign", "off");
        assertEquals(0, notifications.getActiveNotifications().length);
        assertEquals(tracked, events().size());
    }
}
