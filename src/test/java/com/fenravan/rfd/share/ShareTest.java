/*
 * Drives an article deep link into a running article screen, waits for its share action to appear,
 * taps it, and checks both the chooser intent the app starts and the "share" analytics event it
 * records.
 */
package com.fenravan.rfd.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import app.deeplink2.ArticleRoute;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.RFDApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing an article from its page: the system chooser gets its site link, and the share is logged. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();

    @Test
    public void theArticlesShareEntryOffersItsSiteLinkToOtherApps() throws Exception {
        // The route's third and first arguments reappear in the logged item_id as "featured" + "-"
        // + 3001.
        ArticleRoute route = new ArticleRoute(3001, null, "featured", null, null);
        route.clearTask = true;
        route.launch(app);
        Activity article = AppHost.start(shadowOf(app).getNextStartedActivity());
        Toolbar toolbar = article.findViewById(R.id.toolbar);
        // The share item is hidden until the article has loaded, so this polls for up to 300
        // rounds of AppHost.idle(10) before tapping.
        for (int i = 0; i < 300 && !toolbar.getMenu().findItem(R.id.action_share_article).isVisible(); i++) AppHost.idle(10);

        toolbar.getMenu().performIdentifierAction(R.id.action_share_article, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the link, type and subject
        // are read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.rfd_web_endpoint) + "/feature/the-best-holiday-gift-deals-under-50/",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("The Best Holiday Gift Deals Under $50", send.getStringExtra(Intent.EXTRA_SUBJECT));
        FirebaseAnalytics.LoggedEvent logged = null;
        // Keeps the last "share" event in the log; if none was logged, logged stays null and the
        // assertions below throw.
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            if (e.name.equals("share")) logged = e;
        }
        assertEquals("Article", logged.params.getString("content_type"));
        assertEquals("featured-3001", logged.params.getString("item_id"));
    }
}
