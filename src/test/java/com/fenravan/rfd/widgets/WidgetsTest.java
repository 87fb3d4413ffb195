/*
 * Hosts each of the three home-screen widgets the way a launcher would: the shadow
 * AppWidgetManager places the provider, the widget's RemoteViewsService hands back a factory, and
 * the tests poll until the provider's data-fetched broadcast for that widget id has been sent.
 * Stack items are then inflated from the factory's RemoteViews and read. The tap helper rebuilds
 * the click broadcast the host would send, then returns the activity that broadcast started. Each
 * test saves a city and calls AppHost.server first, and the offline system property set by the
 * last test is cleared after every test.
 */
package com.fenravan.rfd.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.flyers.FlyerActivity;
import com.fenravan.rfd.offers.deal.DealActivity;
import com.fenravan.rfd.widgets.deals.DealsAppWidgetProvider;
import com.fenravan.rfd.widgets.deals.DealsAppWidgetService;
import com.fenravan.rfd.widgets.flyers.FlyersAppWidgetProvider;
import com.fenravan.rfd.widgets.flyers.FlyersAppWidgetService;
import com.fenravan.rfd.widgets.hotdeals.HotDealsAppWidgetProvider;
import com.fenravan.rfd.widgets.hotdeals.HotDealsAppWidgetService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-screen widgets as the launcher hosts them: placed on the home screen, their stacks filled by
 * the widget services from the stand-in, and a tapped card opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadowed widget manager that creates widgets and renders their host views.
     */
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

    @Before
    public void returningUser() {
        AppHost.server();
        // Writes the loaded city back so a city is explicitly saved before any widget fetches its
        // data.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
    }

    @After
    public void online() {
        // Clears the offline property after each test so that it cannot affect tests that run
        // later in the same JVM.
        System.clearProperty("standin.offline");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 500 rounds of AppHost.idle(10), then fails with "timed out" if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) AppHost.idle(10);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Places the widget on the home screen; the host shows its stack, empty until the service fills it. */
    private int place(Class<? extends AppWidgetProvider> provider, int layout) {
        // Creates the widget through the shadow manager, which returns the new widget id and
        // renders the provider's initial layout.
        int id = shadowOf(widgets).createWidget(provider, layout);
        View shown = shadowOf(widgets).getViewFor(id);
        assertNotNull(shown.findViewById(R.id.stack_view));
        assertEquals(app.getString(R.string.widget_empty), ((TextView) shown.findViewById(R.id.empty_view)).getText().toString());
        return id;
    }

    /** The factory the widget's service gives the host for the widget, created as the host does. */
    private static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service, int widgetId) {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // The host calls onCreate before asking for counts or views, so it is called here before
        // any reads.
        factory.onCreate();
        return factory;
    }

    /** A stack item as the host shows it (a collection child, so its fill-in intent is kept). */
    private View show(RemoteViews item) throws Exception {
        // addFlags is called reflectively by name; if RemoteViews has no such method, getMethod
        // throws NoSuchMethodException and the test fails.
        RemoteViews.class.getMethod("addFlags", int.class).invoke(item, 2);
        return item.apply(app, new FrameLayout(app));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The host's tap on a card: the widget's click template filled in with the card's intent, sent. */
    private Intent tap(View item, int card, Class<?> provider, String action) throws Exception {
        // The framework keeps a card's fill-in data as a view tag under its internal
        // "fillInIntent" id, which is looked up by name.
        Object response = item.findViewById(card).getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        // The fill-in Intent sits in the tag object's private mFillIntent field, read by
        // reflection.
        java.lang.reflect.Field fillInField = response.getClass().getDeclaredField("mFillIntent");
        fillInField.setAccessible(true);
        Intent fillIn = (Intent) fillInField.get(response);
        // FLAG_NO_CREATE only finds the pending intent the provider already registered with
        // request code 0 for this action, and returns null if there is none, so the test depends
        // on the provider having set that click template.
        PendingIntent template = PendingIntent.getBroadcast(app, 0, new Intent(app, provider).setAction(action), PendingIntent.FLAG_NO_CREATE);
        Intent click = new Intent(shadowOf(template).getSavedIntent());
        // With flags 0, fillIn only sets fields the template leaves empty, but it always merges
        // extras, which is how the card's id reaches the provider.
        click.fillIn(fillIn, 0);
        app.sendBroadcast(click);
        // Runs the main looper so the provider receives the broadcast and starts its activity
        // before the queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns null if the broadcast started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private boolean fetched(String action, int widgetId) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // -1 is the default when the extra is missing, so a broadcast without a widget id
            // matches only when widgetId is itself -1.
            if (action.equals(sent.getAction()) && sent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) == widgetId) return true;
        }
        return false;
    }

    @Test
    public void dealsWidgetStacksSponsoredDealsFirstThenTheLatestAndOpensTheTappedDeal() throws Exception {
        int id = place(DealsAppWidgetProvider.class, R.layout.deals_widget);
        RemoteViewsService.RemoteViewsFactory stack = factory(DealsAppWidgetService.class, id);
        // The deals test names its data-fetched action as a literal string, while the other two
        // tests use the provider's constant.
        waitFor(() -> fetched("com.fenravan.rfd.widgets.deals.DATA_FETCHED", id));

        // The 3 sponsored deals, then the 15 latest without the sponsored one among them.
        assertEquals(17, stack.getCount());
        // Ids 70032, 70002 and 70001 are the sponsored deals, and 70036 is the first of the
        // latest.
        assertEquals(70032, stack.getItemId(0));
        assertEquals(70002, stack.getItemId(1));
        assertEquals(70001, stack.getItemId(2));
        assertEquals(70036, stack.getItemId(3));
        HashSet<Long> ids = new HashSet<>();
        for (int i = 0; i < stack.getCount(); i++) ids.add(stack.getItemId(i));
        // 3 sponsored plus the 15 latest less the one sponsored deal among them gives 17, and the
        // set of 17 distinct ids shows no deal appears twice.
        assertEquals(17, ids.size());

        View featured = show(stack.getViewAt(0));
        assertEquals("Ankle boots", text(featured, R.id.deal_title));
        assertEquals("Bluebird Fashion House", text(featured, R.id.deal_store_name));
        assertEquals(View.VISIBLE, featured.findViewById(R.id.deal_featured).getVisibility());
        // Featured cards hide their publish date, while the latest card below shows one.
        assertEquals(View.GONE, featured.findViewById(R.id.deal_item_publish_date).getVisibility());
        // A BitmapDrawable shows the preview image was loaded into the card, not left empty.
        assertTrue(((ImageView) featured.findViewById(R.id.deal_preview)).getDrawable() instanceof BitmapDrawable);
        View latest = show(stack.getViewAt(3));
        assertEquals(View.GONE, latest.findViewById(R.id.deal_featured).getVisibility());
        assertFalse(text(latest, R.id.deal_item_publish_date).isEmpty());

        Intent opened = tap(featured, R.id.deal_card, DealsAppWidgetProvider.class, "com.fenravan.rfd.widgets.deals.OFFER_ACTION");
        assertEquals(DealActivity.class.getName(), opened.getComponent().getClassName());
        // The provider passes the tapped card's deal id on to DealActivity as the "deal_id" extra.
        assertEquals(70032, opened.getIntExtra("deal_id", 0));
        Activity deal = AppHost.start(opened);
        // Waits until the deal screen shows the full title of deal 70032, which is longer than its
        // card title.
        waitFor(() -> AppHost.visibleText(deal).contains("Women's Waterproof Ankle Boots"));
        assertTrue(FirebaseAnalytics.getInstance(app).getLoggedEvents().stream().anyMatch(e -> e.name.equals("Widget_Click")));
    }

    @Test
    public void flyersWidgetStacksTheCitysFlyersAndOpensTheTappedFlyer() throws Exception {
        int id = place(FlyersAppWidgetProvider.class, R.layout.flyers_widget);
        RemoteViewsService.RemoteViewsFactory stack = factory(FlyersAppWidgetService.class, id);
        waitFor(() -> fetched(FlyersAppWidgetProvider.DATA_FETCHED, id));

        assertEquals(6, stack.getCount());
        View first = show(stack.getViewAt(0));
        long flyerId = stack.getItemId(0);
        assertFalse(text(first, R.id.flyer_store_name).isEmpty());
        assertTrue(((ImageView) first.findViewById(R.id.flyer_preview)).getDrawable() instanceof BitmapDrawable);
        // Expects a capitalised three-letter month abbreviation and a day number, on each side of
        // " - ".
        assertTrue(text(first, R.id.flyer_period), text(first, R.id.flyer_period).matches("[A-Z][a-z]{2} \\d+ - [A-Z][a-z]{2} \\d+"));

        Intent opened = tap(first, R.id.flyer_card, FlyersAppWidgetProvider.class, FlyersAppWidgetProvider.FLYER_ACTION);
        assertEquals(FlyerActivity.class.getName(), opened.getComponent().getClassName());
        // The flyer screen gets the same id the factory reported for position 0.
        assertEquals(flyerId, opened.getIntExtra("flyer_id", 0));
    }

    @Test
    public void hotDealsWidgetStacksTheNewestThreadsWithoutStickyOrAnnouncement() throws Exception {
        int id = place(HotDealsAppWidgetProvider.class, R.layout.hotdeals_widget);
        RemoteViewsService.RemoteViewsFactory stack = factory(HotDealsAppWidgetService.class, id);
        waitFor(() -> fetched(HotDealsAppWidgetProvider.DATA_FETCHED, id));

        // 30 newest threads of forum 9, less its announcement and its sticky.
        assertEquals(28, stack.getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < stack.getCount(); i++) titles.add(text(show(stack.getViewAt(i)), R.id.deal_title));
        assertFalse(titles.toString(), titles.stream().anyMatch(t -> t.contains("posting guidelines") || t.contains("megathread")));
        View first = show(stack.getViewAt(0));
        // Accepts either "reply" or "replies" after the count.
        assertTrue(text(first, R.id.deal_item_total_replies).matches("\\d+ repl(y|ies)"));
        assertFalse(text(first, R.id.deal_store_name).isEmpty());
        assertTrue(((ImageView) first.findViewById(R.id.deal_preview)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void withoutNetworkTheDealsStackStaysEmpty() throws Exception {
        int id = place(DealsAppWidgetProvider.class, R.layout.deals_widget);
        // Set after placing the widget, so placement works normally and only the service's fetch
        // runs offline.
        System.setProperty("standin.offline", "true");
        RemoteViewsService.RemoteViewsFactory stack = factory(DealsAppWidgetService.class, id);
        // A fixed wait instead of waitFor, since no broadcast is expected to arrive.
        AppHost.idle(1500);
        assertEquals(0, stack.getCount());
        // With nothing fetched, the provider never announces data for this widget.
        assertFalse(fetched("com.fenravan.rfd.widgets.deals.DATA_FETCHED", id));
    }
}
