/*
 * Drives the Hot Deals topic list end to end under Robolectric. Each test launches MainActivity
 * through AppHost and swaps HotDealsFragment into the container from the navigation drawer. It
 * then polls the fragment's TopicsViewModel until its load state settles, before asserting on the
 * adapter's topics, the visible text, started intents and saved preferences. The helpers read the
 * shared main field, so list, selectHotDeals and pullDown only work after a launch has set it.
 * Network failure is produced by setting the standin.offline system property, which networkBack
 * clears after every test.
 */
package com.fenravan.rfd.forums.hotdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.category.DealCategory;
import app.forums.topics.TopicsResult;
import app.forums.topics.TopicsViewModel;
import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.settings.SettingsActivity;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Hot Deals list of forum 9, opened from the drawer after the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HotDealsTest {
    /**
     * Load-state value the tests treat as settled. The tests also poll for 4 while a page is being
     * fetched, 5 when the first page fails and 6 when a later page fails.
     */
    private static final int IDLE = 2;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by each test's launch; every view lookup in the helpers goes through it.
     */
    private MainActivity main;

    /**
     * Runs after every test, passing or failing, so an offline flag left set by a failed assertion
     * can't carry into the next test, since system properties are shared by the whole JVM.
     */
    @After
    public void networkBack() {
        System.clearProperty("standin.offline");
    }

    /** Starts the app as a returning user (a city saved) and picks Hot Deals in the drawer. */
    private HotDealsFragment openHotDeals() throws Exception {
        // Writing back whatever loadCity returns makes a city stored even in fresh preferences,
        // without the test having to choose one.
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        HotDealsFragment hotDeals = selectHotDeals();
        // Requiring a non-empty list as well as the idle state keeps the wait from passing on an
        // idle state seen before the first page has arrived.
        await(() -> hotDeals.getTopicAdapter().topics.size() > 0 && idle(hotDeals));
        return hotDeals;
    }

    private HotDealsFragment selectHotDeals() throws Exception {
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // Calls the activity's listener directly rather than opening the drawer and tapping, so no
        // drawer animation has to run.
        main.onNavigationItemSelected(menu.findItem(R.id.drawer_hot_deals));
        AppHost.idle(50);
        // Returns whatever fragment sits in R.id.container after the 50 ms idle; the cast only
        // holds if the navigation has swapped Hot Deals in by then.
        return (HotDealsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean idle(HotDealsFragment hotDeals) {
        // The comparison unboxes the LiveData's Integer, so the model must have posted a state
        // before this is called.
        return hotDeals.getViewModel().getLoadState().getValue() == IDLE;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 rounds of AppHost.idle(20), about 10 000 ms in all, then checks once
        // more so that a condition met on the final round still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) AppHost.idle(20);
        assertTrue("timed out", condition.getAsBoolean());
    }

    private RecyclerView list() {
        return main.findViewById(R.id.topic_list_recyclerview);
    }

    /** Scrolls to the last row and waits until the page this asks for is in (or failed). */
    private void scrollToEnd(HotDealsFragment hotDeals) throws InterruptedException {
        // Jumping to the last adapter position is what asks for the next page; getItemCount() - 1
        // is -1 on an empty adapter, so this is only used after a page is in.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        AppHost.idle(100);
        // If no request starts, the state never becomes 4 and the wait returns at once; the paging
        // test relies on this to show that a finished list asks for nothing.
        await(() -> hotDeals.getViewModel().getLoadState().getValue() != 4);
    }

    /** A finger drawn down the list from its top. */
    private void pullDown() throws Exception {
        // Relies on the layout nesting the RecyclerView directly inside the SwipeRefreshLayout.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list().getParent();
        long t = SystemClock.uptimeMillis();
        // Every event of the gesture passes the same down time t as its first argument, as
        // MotionEvent expects for one gesture; only the event time moves forward.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Moves from y=40 to y=400 in 20-pixel steps, 19 moves in all; the assertion below checks
        // that this travel was enough to start a refresh.
        for (int y = 40; y <= 400; y += 20) {
            // t += 10 inside the argument list advances the shared clock before each event is
            // built, so event times rise by 10 ms per step.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(pull.isRefreshing());
        // The spinner settles and tells the screen once its animation ends, which the framework
        // reports from a drawing pass this host doesn't run.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected on View, so reflection with setAccessible is the only way to
        // call it from the test.
        animationEnd.setAccessible(true);
        // The spinner is whichever of the layout's first two children is not the list, so the call
        // doesn't depend on the order in which the layout added it.
        animationEnd.invoke(pull.getChildAt(0) == list() ? pull.getChildAt(1) : pull.getChildAt(0));
        AppHost.idle(100);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listShowsForumNineThreadsWithScoreStoreAndDates() throws Exception {
        HotDealsFragment hotDeals = openHotDeals();
        List<Topic> topics = hotDeals.getTopicAdapter().topics;
        // Page 1 of forum 9 holds the rules announcement, the pinned megathread and 13 deals: the
        // announcement is dropped, the special sticky kept.
        assertEquals(14, topics.size());
        assertEquals("Boxing Week 2026 megathread", topics.get(0).getTitle());
        assertTrue(topics.stream().allMatch(t -> t.getForumId() == 9 && !t.isAnnouncement()));

        String screen = AppHost.visibleText(main);
        // visibleText separates views with newlines, so this pins the default sort label directly
        // followed by the default category label.
        assertTrue(screen, screen.contains("Last post\nAll categories\n"));
        // The newest deal's row: title, store, the time of its last post (the sort field), replies, score.
        Topic jacket = topics.get(1);
        // Builds the expected label with the same DateUtils call relative to now, so the check
        // follows the clock instead of a fixed string.
        String lastPost = DateUtils.getRelativeTimeSpanString(jacket.getLastPostTime().toEpochMilli()).toString();
        assertTrue(screen, screen.contains("[Cedar Sports Outfitters] Winter running jacket $79.99\nCedar Sports Outfitters\n"
                + lastPost + "\n2 replies\n+17\n"));
        // The first load's spinner is gone; the screen reports the launcher shortcut's use.
        assertEquals(View.GONE, find(main.findViewById(R.id.container), ContentLoadingProgressBar.class).getVisibility());
        // The ShortcutManager shadow records reportShortcutUsed calls, so this checks the id the
        // screen reported.
        assertTrue(shadowOf(app.getSystemService(ShortcutManager.class)).getReportedShortcutsUsed().contains("hotdeals_shortcut_id"));
    }

    @Test
    public void scrollingPagesOnUntilAnEmptyPageAndPullingReloadsTheFirst() throws Exception {
        HotDealsFragment hotDeals = openHotDeals();
        TopicsViewModel model = hotDeals.getViewModel();
        // One scroll to the end loads page 2: 14 topics plus 15 new ones gives 29.
        scrollToEnd(hotDeals);
        List<Topic> topics = hotDeals.getTopicAdapter().topics;
        assertEquals(2, model.getPage());
        assertEquals(29, topics.size());
        // Page 3 is empty: paging stops there, and scrolling asks for no page 4.
        scrollToEnd(hotDeals);
        assertEquals(3, model.getPage());
        assertEquals(29, hotDeals.getTopicAdapter().topics.size());
        scrollToEnd(hotDeals);
        assertEquals(3, model.getPage());
        // Page 2 again: every thread is already listed, so none is added twice.
        model.loadPage(2, 4);
        await(() -> idle(hotDeals));
        assertEquals(29, hotDeals.getTopicAdapter().topics.size());
        // Comparing the list's size with the size of a HashSet built from it shows no duplicates;
        // this depends on Topic's equals and hashCode.
        assertEquals(29, new HashSet<>(hotDeals.getTopicAdapter().topics).size());

        // SwipeRefreshLayout only starts a pull when its list can't scroll further up, so the list
        // is returned to the top first.
        list().scrollToPosition(0);
        AppHost.idle(100);
        pullDown();
        await(() -> idle(hotDeals));
        // A refresh resets the model to page 1 and replaces the list with its 14 topics instead of
        // adding them to the 29.
        assertTrue(model.getTopicsResult().getValue().getHasRefreshed());
        assertEquals(14, hotDeals.getTopicAdapter().topics.size());
        assertEquals(1, model.getPage());
        assertFalse(((SwipeRefreshLayout) list().getParent()).isRefreshing());
    }

    @Test
    public void sortAndCategoryReloadTheListAndAreKeptButAnUnchangedChoiceDoesNot() throws Exception {
        HotDealsFragment hotDeals = openHotDeals();
        TopicsViewModel model = hotDeals.getViewModel();
        Spinner sort = main.findViewById(R.id.sort_field);
        Spinner category = main.findViewById(R.id.category);

        // Picking the shown sort again changes nothing: no request, the same list.
        List<Integer> states = new ArrayList<>();
        // observeForever records every load state from here on; LiveData also delivers the current
        // value at once, so an untouched model leaves only [IDLE].
        model.getLoadState().observeForever(states::add);
        TopicsResult shown = model.getTopicsResult().getValue();
        // Calls the listener by hand with position 1, the sort already shown, because setSelection
        // to the current item would not notify it.
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        AppHost.idle(200);
        assertEquals(List.of(IDLE), states);
        // assertSame shows the result object itself was not replaced, which a reload would do.
        assertSame(shown, model.getTopicsResult().getValue());

        // By score: after the pinned thread, the best-voted deal (+133) leads, and its post time shows.
        sort.setSelection(2);
        // Waiting for a different result object keeps the old, already idle state from ending the
        // wait early.
        await(() -> model.getTopicsResult().getValue() != shown && idle(hotDeals));
        List<Topic> topics = hotDeals.getTopicAdapter().topics;
        assertEquals("[Maple Electronics] 55\" 4K Smart TV $449.99", topics.get(1).getTitle());
        assertTrue(model.getTopicsResult().getValue().getHasRefreshed());
        // Under this sort the row shows the time the deal was posted instead of its last-post
        // time.
        String posted = DateUtils.getRelativeTimeSpanString(topics.get(1).getPostTime().toEpochMilli()).toString();
        assertTrue(AppHost.visibleText(main).contains("Maple Electronics\n" + posted + "\n"));

        // Computers & electronics: only that category's deals (no pinned thread, which has none).
        int electronics = DealCategory.getTopLevel().indexOf(DealCategory.COMPUTERS_ELECTRONICS) + 1;
        category.setSelection(electronics);
        await(() -> hotDeals.getTopicAdapter().topics.size() == 6 && idle(hotDeals));
        // getOffer() is called on every topic, so the filtered list must hold no thread without an
        // offer, such as the pinned one.
        assertTrue(hotDeals.getTopicAdapter().topics.stream().allMatch(t -> t.getOffer().getCategoryId() == 9));
        // The filter is kept as a JSON string under hotdeals_filter; the empty default would fail
        // both contains checks.
        String kept = PreferenceManager.getDefaultSharedPreferences(app).getString("hotdeals_filter", "");
        assertTrue(kept, kept.contains("\"sort_field\":\"topic_score\"") && kept.contains("\"category_id\":9"));

        // Opened again, the screen starts with the kept choice.
        HotDealsFragment again = selectHotDeals();
        await(() -> again.getTopicAdapter().topics.size() == 6 && idle(again));
        assertEquals(2, ((Spinner) main.findViewById(R.id.sort_field)).getSelectedItemPosition());
        assertEquals(electronics, ((Spinner) main.findViewById(R.id.category)).getSelectedItemPosition());
    }

    @Test
    public void withoutNetworkTheListOffersRetryAndRetryLoadsIt() throws Exception {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        // Launches without openHotDeals because the offline flag has to be set before Hot Deals
        // first asks for a page.
        main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        // The first page fails: the no-connection panel shows, and its Retry loads the page.
        System.setProperty("standin.offline", "true");
        // The fragment's first request happens after this call, while the flag is set, so the page
        // fails and the state moves to 5.
        HotDealsFragment hotDeals = selectHotDeals();
        await(() -> hotDeals.getViewModel().getLoadState().getValue() == 5);
        View panel = main.findViewById(R.id.no_connection_text);
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());
        System.clearProperty("standin.offline");
        // Retry is taken as the third child of the panel's parent, so this depends on that layout
        // order.
        View retry = ((ViewGroup) panel.getParent()).getChildAt(2);
        // performClick returns true only when a click listener was attached and called.
        assertTrue(retry.performClick());
        await(() -> hotDeals.getTopicAdapter().topics.size() == 14 && idle(hotDeals));
        assertEquals(View.GONE, ((View) panel.getParent()).getVisibility());

        // A later page fails: the list stays, a snackbar offers Retry, and Retry asks for that page again.
        System.setProperty("standin.offline", "true");
        // The page asked for here is page 2; its failure leaves state 6 with the 14 topics still
        // listed.
        scrollToEnd(hotDeals);
        assertEquals(6, (int) hotDeals.getViewModel().getLoadState().getValue());
        assertEquals(14, hotDeals.getTopicAdapter().topics.size());
        // Gives the snackbar time to be added before its views are looked up by id.
        AppHost.idle(300);
        TextView action = main.findViewById(com.google.android.material.R.id.snackbar_action);
        TextView message = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No connection", message.getText().toString());
        assertEquals("Retry", action.getText().toString());
        System.clearProperty("standin.offline");
        action.performClick();
        // Retrying page 2 brings the list to 29, the same as a normal scroll.
        await(() -> hotDeals.getTopicAdapter().topics.size() == 29 && idle(hotDeals));
    }

    @Test
    public void promoCardOpensItsLinkOnceAndStaysGone() throws Exception {
        HotDealsFragment hotDeals = openHotDeals();
        assertTrue(AppHost.visibleText(main).contains("New Hot Deals Experience\n"));
        // The promo card adds one row ahead of the 14 topics, so the adapter counts 15.
        assertEquals(15, list().getAdapter().getItemCount());
        main.findViewById(R.id.promo_button).performClick();
        AppHost.idle(100);
        // The activity shadow records the intent the button started, which leads to
        // SettingsActivity.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(hotDeals.getTopicAdapter().promo);
        // Clearing the promo field removes its row: 15 rows down to 14.
        assertEquals(14, list().getAdapter().getItemCount());
        // This preference flag, written on click, is what keeps the card from returning.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("promo_campaign_2019-10-native-hotdeals", false));

        HotDealsFragment again = selectHotDeals();
        await(() -> again.getTopicAdapter().topics.size() == 14 && idle(again));
        // The new fragment reads the flag and shows no card.
        assertFalse(AppHost.visibleText(main).contains("New Hot Deals Experience"));
    }
}
