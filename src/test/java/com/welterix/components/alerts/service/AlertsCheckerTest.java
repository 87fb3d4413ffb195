/*
 * Drives the background alerts job end to end under Robolectric. It seeds keywords into a fresh
 * database, builds the service the scheduler holds for job 101 and starts it with hand-made
 * JobParameters. It then idles until the job reports finished and reads the posted notifications
 * back as sorted text. A separate test checks keyword pattern matching on its own, and another
 * routes HTTP through a local server that returns a truncated feed.
 */
package com.welterix.components.alerts.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import androidx.preference.PreferenceManager;

import app.alerts6.AlertPatternCache;
import app.keyword.entity.KeywordEntity;

import com.fenravan.rfd.dev.AppHost;
import com.sun.net.httpserver.HttpServer;
import com.welterix.components.alerts.db.AlertsDb;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.threeten.bp.Instant;

/** The keyword and hot-score checker the app's start schedules as job 101, run against the stand-in's feed and topics. */
@RunWith(RobolectricTestRunner.class)
public class AlertsCheckerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AlertsDb db;

    /** A fresh install's database: the app keeps one per process, and each test is a new install. */
    @Before
    public void freshDatabase() {
        ReflectionHelpers.setStaticField(AlertsDb.class, "INSTANCE", null);
        db = AlertsDb.Companion.getInstance(app);
    }

    /**
     * Runs the work on a new thread and blocks until it ends, so anything written inside is
     * visible once this returns.
     */
    private static void onWorker(Runnable work) throws InterruptedException {
        // Room refuses main-thread queries.
        Thread t = new Thread(work);
        t.start();
        t.join();
    }

    /** Runs the scheduled job once, as the system would, until it calls jobFinished; true if it asked to be rescheduled. */
    private boolean runJob() throws Exception {
        // JobParameters has no public constructor, so it is built reflectively. The argument types
        // must match the constructor of the Android version Robolectric runs, and only the job id
        // 101 and the empty extras carry values.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class, from(IBinder.class, null),
                from(String.class, null), from(int.class, 101), from(PersistableBundle.class, new PersistableBundle()),
                from(Bundle.class, Bundle.EMPTY), from(ClipData.class, null), from(int.class, 0), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(Uri[].class, null), from(String[].class, null),
                from(Network.class, null));
        // Job 101 must already be pending; the test runs whichever AlertsChecker subclass the
        // scheduler was given for it.
        String service = app.getSystemService(JobScheduler.class).getPendingJob(101).getService().getClassName();
        AlertsChecker checker = Robolectric.buildService(Class.forName(service).asSubclass(AlertsChecker.class)).create().get();
        // true means the work continues asynchronously and ends with a jobFinished call.
        assertTrue(checker.onStartJob(params));
        // Waits up to 500 rounds of 20 ms, about 10 seconds, for the job to finish.
        for (int i = 0; i < 500 && !shadowOf(checker).getIsJobFinished(); i++) AppHost.idle(20);
        assertTrue(shadowOf(checker).getIsJobFinished());
        return shadowOf(checker).getIsRescheduleNeeded();
    }

    /** The posted notifications as "title | text", the group summary left out. */
    private List<String> notifications() {
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null) out.add(title + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Sorting gives a fixed order to index into, whatever order the job posted in.
        Collections.sort(out);
        return out;
    }

    private void addKeywords(KeywordEntity... keywords) throws InterruptedException {
        onWorker(() -> db.keywordDao().insert(Arrays.asList(keywords)));
    }

    @Test
    public void enabledKeywordsMatchNewFeedTopicsOnceAndOneHotThreadIsNotifiedADay() throws Exception {
        AppHost.server();
        Instant now = Instant.now();
        // coffee is disabled, so it must not produce an alert.
        addKeywords(new KeywordEntity(0, "drill", true, now, 0), new KeywordEntity(0, "Dumbbell", true, now, 0),
                new KeywordEntity(0, "dish", true, now, 0), new KeywordEntity(0, "coffee", false, now, 0));

        // false means the run succeeded and asks for no retry.
        assertFalse(runJob());
        List<String> posted = notifications();
        // Two keyword alerts plus one hot thread, so dish matched nothing.
        assertEquals(posted.toString(), 3, posted.size());
        // Dumbbell sorts before drill because uppercase letters order before lowercase ones in
        // String comparison.
        assertEquals("New Keyword Alert For: Dumbbell | [Cedar Sports Outfitters] Adjustable dumbbells $229.99", posted.get(0));
        assertEquals("New Keyword Alert For: drill | [Harbour Home & Garden] Cordless drill kit $99.99", posted.get(1));
        // The top-scoring recent thread: "+score store title", score 30 or more.
        String hot = posted.get(2);
        assertTrue(hot, hot.startsWith("\uD83D\uDD25 New Hot Deals Thread | +"));
        // The regex keeps only the digits after the plus sign, so text such as "| +42 Store"
        // yields 42.
        assertTrue(hot, Integer.parseInt(hot.replaceAll(".*\\| \\+(\\d+) .*", "$1")) >= 30);

        // Filled on the worker thread; the join in onWorker makes the values readable here.
        int[] seen = new int[2];
        onWorker(() -> {
            seen[0] = db.keywordDao().getKeyword("drill").lastTopicId;
            seen[1] = db.topicDao().getTopic(2601015).notified ? 1 : 0;
        });
        // The keyword records the last topic id it has seen, and topic 2601015 is stored with
        // notified set.
        assertEquals(2601190, seen[0]);
        assertEquals(1, seen[1]);

        // A second run the same day finds nothing new.
        assertFalse(runJob());
        // Identical notifications show that the second run posted nothing.
        assertEquals(posted, notifications());
    }

    @Test
    public void keywordsMatchWholeWordsWithPluralsInAnyCase() {
        AlertPatternCache cache = new AlertPatternCache();
        KeywordEntity laptop = new KeywordEntity(1, "Laptop", true, Instant.EPOCH, 0);
        // Hits cover a plural s or es, any case, and non-letter boundaries such as parentheses.
        for (String hit : new String[] {"Ultralight laptop $799", "LAPTOPS on sale", "(laptopes)", "Laptop"}) {
            assertTrue(hit, cache.getPattern(laptop).containsMatchIn(hit));
        }
        // Misses cover letters joined on either side, or an extra s after the plural.
        for (String miss : new String[] {"laptopbag", "mylaptop", "laptopss"}) {
            assertFalse(miss, cache.getPattern(laptop).containsMatchIn(miss));
        }
        // Regex characters in the term are matched literally.
        assertTrue(cache.getPattern(new KeywordEntity(2, "c++", true, Instant.EPOCH, 0)).containsMatchIn("Learn C++ today"));
    }

    @Test
    public void aMalformedFeedGivesNoAlertsAndAsksForARetry() throws Exception {
        // Whatever the app fetches comes back as a broken feed, through a proxy.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets a 200 with a feed cut off mid-title.
        broken.createContext("/", exchange -> {
            byte[] body = "<feed><entry><id>?t=5</id><title>drill".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // The default selector is JVM-wide, so it is restored in the finally block for later
        // tests.
        ProxySelector original = ProxySelector.getDefault();
        // Every URI is sent through the local server as an HTTP proxy.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, broken.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {}
        });
        try {
            // Hot-score alerts off: only the keyword feed is read.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hot_deals_notifications", false).apply();
            addKeywords(new KeywordEntity(0, "drill", true, Instant.now(), 0));
            // true means the failed feed read asks the scheduler to retry.
            assertTrue(runJob());
            assertEquals(Collections.emptyList(), notifications());
        } finally {
            ProxySelector.setDefault(original);
            broken.stop(0);
        }
    }
}
