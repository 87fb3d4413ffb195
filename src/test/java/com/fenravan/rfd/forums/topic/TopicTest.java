/*
 * Exercises the native topic screen under Robolectric. Tests reach TopicActivity through
 * TopicRoute or by tapping a Hot Deals row, and wait on the TopicDetailFragment's TopicViewModel
 * until loading ends. They then check the PostsAdapter's posts, text gathered from the view
 * hierarchy, started intents, pinned shortcuts and logged analytics events. Every test starts with
 * a city saved and native_topics on, and one test turns it off to check that the route falls back
 * to the web topic screen. Offline runs are driven by the standin.offline system property, which
 * networkBack clears after each test.
 */
package com.fenravan.rfd.forums.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink2.TopicRoute;
import app.forum.topic.PostsAdapter;
import app.http.request.BaseRequest2;
import app.forum.topic.StateIdle;
import app.forum.topic.TopicDetailFragment;
import app.forum.topic.TopicViewModel;
import app.prefs.AppPrefs;
import app.quote.ClickableUrlSpan;
import app.quote.GapQuoteSpan;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.forums.topic.images.FullscreenImagesActivity;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfd.global.RFDApplication;
import com.fenravan.rfdapilib.forums.model.Post;
import com.fenravan.rfdapilib.forums.model.Topic;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The native topic screen (pref native_topics on) against the stand-in's forum 9 threads. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    /**
     * Cast to RFDApplication so the subscribe test can reach appComponent and its repository.
     */
    private final RFDApplication app = (RFDApplication) RuntimeEnvironment.getApplication();
    /**
     * Base URL of the forum web pages, used to build the topic link expected from share and
     * open-in-browser.
     */
    private final String forums = app.getString(R.string.forums_web_endpoint);

    @Before
    public void nativeTopics() {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        // commit writes synchronously, so the flag is stored before any test opens a topic.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("native_topics", true).commit();
    }

    @After
    public void networkBack() {
        System.clearProperty("standin.offline");
    }

    /** The topic screen TopicRoute opens for a topic id, once its first page of posts is in. */
    private TopicActivity open(int topicId) throws Exception {
        AppHost.server();
        // Only the topic id is given, with no Topic object, so the screen has to fetch the topic
        // itself.
        TopicRoute route = new TopicRoute(null, topicId, null);
        route.clearTask = true;
        route.launch(app);
        // The route only starts an intent on the application; the shadow hands that intent back so
        // AppHost.start can create the activity.
        TopicActivity topic = (TopicActivity) AppHost.start(shadowOf(app).getNextStartedActivity());
        // Returns once the first load ends, which may be before the model is idle; callers that
        // need idle wait for it themselves.
        await(() -> !model(topic).isInitLoading().getValue());
        return topic;
    }

    private static TopicDetailFragment fragment(Activity topic) {
        return (TopicDetailFragment) ((TopicActivity) topic).getSupportFragmentManager().findFragmentById(R.id.content2);
    }

    private static TopicViewModel model(Activity topic) {
        return fragment(topic).getListViewModel();
    }

    private static RecyclerView list(Activity topic) {
        return topic.findViewById(R.id.recyclerview);
    }

    private static List<Post> posts(Activity topic) {
        // Reads the adapter installed at call time; a refresh installs a new adapter, so callers
        // must not keep the returned list across one.
        return ((PostsAdapter) list(topic).getAdapter()).posts;
    }

    private static boolean idle(Activity topic) {
        // StateIdle is a single shared instance, so an identity check is enough.
        return model(topic).getLoadingState().getValue() == StateIdle.INSTANCE;
    }

    /** The row of the post, laid out on screen (the list is scrolled to it). */
    private static View row(Activity topic, int postId) throws Exception {
        List<Post> posts = posts(topic);
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getPostId() == postId) {
                // Scrolling first makes RecyclerView bind and lay out the row;
                // findViewHolderForAdapterPosition returns null for a position that is not laid
                // out.
                list(topic).scrollToPosition(i);
                AppHost.idle(50);
                return list(topic).findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Throwing here makes a missing post fail with its id instead of with a null view.
        throw new AssertionError("no post " + postId);
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) AppHost.idle(20);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Unlike the single-result search in HotDealsTest, this collects every match, in depth-first
     * order, into out and returns that same list.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        for (TextView t : find(view, TextView.class, new ArrayList<>())) {
            // Only visible, non-empty TextViews are kept and each is followed by a newline, so
            // expected strings end in \n and hidden views leave no blank lines.
            if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0) out.append(t.getText()).append('\n');
        }
        return out.toString();
    }

    private static void tap(Activity screen, int id) throws Exception {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // Asserting visibility first means a menu item hidden for this topic fails here instead of
        // being run regardless.
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        AppHost.idle(100);
    }

    private FirebaseAnalytics.LoggedEvent lastEvent(String name) {
        FirebaseAnalytics.LoggedEvent last = null;
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            // Keeps the last match over the whole log, so an earlier event of the same name can't
            // satisfy a check; the result is null when none was logged.
            if (e.name.equals(name)) last = e;
        }
        return last;
    }

    @Test
    public void aHotDealsThreadOpensInTheAppWithItsHeaderAndPosts() throws Exception {
        MainActivity main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        main.onNavigationItemSelected(drawer.findItem(R.id.drawer_hot_deals));
        AppHost.idle(50);
        RecyclerView threads = main.findViewById(R.id.topic_list_recyclerview);
        await(() -> text(threads).contains("Winter running jacket"));
        View jacket = null;
        // Picks the row whose text starts with the deal's title; if no laid-out row matches,
        // jacket stays null and the click below throws.
        for (int i = 0; i < threads.getChildCount(); i++) {
            if (text(threads.getChildAt(i)).startsWith("[Cedar Sports Outfitters] Winter running jacket $79.99\n")) jacket = threads.getChildAt(i);
        }
        assertTrue(jacket.performClick());
        Activity topic = AppHost.next(main, 5_000);
        assertEquals(TopicActivity.class, topic.getClass());
        // Four entries: the opening post, two replies and the trailing no-more-posts row.
        await(() -> idle(topic) && posts(topic).size() == 4);

        // Header: title, store, score and its up and down votes, the page, and Get deal for the offer.
        String screen = AppHost.visibleText(topic);
        // After the score come the up and down votes it is made of: 20 - 3 = 17, shown as +17.
        assertTrue(screen, screen.startsWith("[Cedar Sports Outfitters] Winter running jacket $79.99\nCedar Sports Outfitters\n+17\n20\n3\nPage 1 of 1\n"));
        // The first floating action button under the content view is taken to be Get deal.
        View getDeal = find(topic.findViewById(R.id.content2), com.google.android.material.floatingactionbutton.FloatingActionButton.class, new ArrayList<>()).get(0);
        assertEquals(View.VISIBLE, getDeal.getVisibility());
        // The opening post with its author and the offer's price, savings and expiry; the replies
        // after it; the single page ends with the no-more-posts row.
        assertTrue(screen, screen.contains("bargain_bea\n"));
        // The expected expiry comes from StandInServer.moved and the MMM d, yyyy pattern in US
        // English, matching the format the screen uses.
        assertTrue(screen, screen.contains("Price\n$79.99\nSavings\n43% off\nExpires\n"
                + StandInServer.moved(LocalDate.of(2026, 12, 24)).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)) + "\nCedar Sports Outfitters has Winter running jacket $79.99."));
        assertEquals(5000220, posts(topic).get(1).getPostId());
        // row scrolls to the post on every call, so each check reads a freshly bound row.
        assertTrue(text(row(topic, 5000221)).contains("maple_saver\nMember\n"));
        assertTrue(text(row(topic, 5000221)).contains("#3\nMeh, I'd wait for Boxing Week."));
        // The reply's row ends with its up and down vote counts.
        assertTrue(text(row(topic, 5000221)).endsWith("+5\n-3\n"));
        android.widget.ImageView avatar = row(topic, 5000221).findViewById(R.id.avatar_view);
        // Waits until image loading has put a decoded bitmap into the avatar.
        await(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Post id -4 marks the end-of-thread row in the posts list.
        assertEquals("No more posts\n", text(row(topic, -4)));

        // Get deal opens the offer's link.
        assertTrue(getDeal.performClick());
        AppHost.idle(50);
        // Get deal opens the site's /go/topic- link for the topic's id.
        assertEquals(app.getString(R.string.rfd_web_endpoint) + "/go/topic-2601190/", shadowOf(app).getNextStartedActivity().getDataString());
        // The analytics event stores the topic id as a string parameter.
        assertEquals("2601190", lastEvent("Topic_Get_Deal").params.getString("topic_id"));
    }

    @Test
    public void withNativeTopicsOffTheRouteOpensTheWebTopic() throws Exception {
        // Overrides the @Before setting for this test only.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("native_topics", false).commit();
        TopicRoute route = new TopicRoute(null, 2601001, null);
        route.clearTask = true;
        route.launch(app);
        Intent web = shadowOf(app).getNextStartedActivity();
        // The fallback is a different TopicActivity class from the native one, given the topic's
        // viewtopic.php path as an extra.
        assertEquals(com.fenravan.rfd.forums.TopicActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/viewtopic.php?t=2601001", web.getStringExtra("web_path"));
    }

    @Test
    public void aLongThreadPagesOnScrollAndThroughThePagePicker() throws Exception {
        TopicActivity topic = open(2601001);
        TopicViewModel model = model(topic);
        // Page 1 has ten posts, one hidden by a moderator (visibility 2): nine are shown.
        assertEquals(9, posts(topic).size());
        assertTrue(posts(topic).stream().noneMatch(p -> p.getPostId() == 5000240));
        assertEquals("Page 1 of 3", ((TextView) topic.findViewById(R.id.paginator)).getText().toString());

        // A page out of range is ignored.
        model.goToPage(4);
        model.goToPage(0);
        assertTrue(idle(topic));
        assertEquals(9, posts(topic).size());

        // Scrolling to the end appends page 2.
        list(topic).scrollToPosition(8);
        await(() -> idle(topic) && posts(topic).size() == 19);
        assertEquals(5000026, posts(topic).get(18).getPostId());

        // The page picker lists the three pages; page 3 replaces the list, with page 2 loaded before
        // it and the no-more-posts row after it.
        topic.findViewById(R.id.paginator).performClick();
        AppHost.idle(50);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, picker.getListView().getAdapter().getCount());
        assertEquals("3", picker.getListView().getAdapter().getItem(2).toString());
        // Position 2 in the picker is page 3.
        picker.getListView().performItemClick(picker.getListView().getChildAt(2), 2, 2);
        // 17 rows = page 2's 10 posts + page 3's 6 posts + the end row, running from 5000017 at
        // index 0 to 5000032 at index 15.
        await(() -> idle(topic) && posts(topic).size() == 17);
        assertEquals(5000017, posts(topic).get(0).getPostId());
        assertEquals(5000032, posts(topic).get(15).getPostId());
        assertEquals(-4, posts(topic).get(16).getPostId());
    }

    @Test
    public void postBodiesShowQuotesLinksEditsAndImages() throws Exception {
        TopicActivity topic = open(2601001);
        // The opening post: its link is a tappable span and its attachment a picture.
        View first = row(topic, 5000009);
        TextView body = first.findViewById(R.id.post_body_0);
        // The body's text is a Spanned; the first ClickableUrlSpan found in it is the post's link.
        ClickableUrlSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableUrlSpan.class);
        assertEquals(app.getString(R.string.rfd_web_endpoint) + "/go/topic-2601001/", links[0].getURL());
        assertEquals("Screenshot of the deal", first.findViewById(R.id.image_item_view).getContentDescription());
        // A quote is drawn as a quote stripe in the quote colour.
        TextView quoting = row(topic, 5000012).findViewById(R.id.post_body_0);
        Spanned quote = (Spanned) quoting.getText();
        // Exactly one quote span, and the text it covers holds the quoted sentence.
        GapQuoteSpan[] quotes = quote.getSpans(0, quote.length(), GapQuoteSpan.class);
        assertEquals(1, quotes.length);
        assertTrue(quote.subSequence(quote.getSpanStart(quotes[0]), quote.getSpanEnd(quotes[0])).toString().contains("Price matched at my local store"));
        // An edited post says when and why; an inline image comes out as a picture.
        assertTrue(text(row(topic, 5000015)).contains("Last edited"));
        // The edit note ends with the reason after a colon.
        assertTrue(text(row(topic, 5000015)).contains(": typo\n"));
        assertNotNull(row(topic, 5000016).findViewById(R.id.image_item_view));
        // Two attachments make a grid of two pictures.
        GridView grid = find(row(topic, 5000241), GridView.class, new ArrayList<>()).get(0);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void tappingAPostPictureShowsItFullScreenWithItsPager() throws Exception {
        TopicActivity topic = open(2601001);
        row(topic, 5000009).findViewById(R.id.image_item_view).performClick();
        Activity single = AppHost.next(topic, 5_000);
        assertEquals(FullscreenImagesActivity.class, single.getClass());
        assertEquals("1/1", ((TextView) single.findViewById(R.id.paginator)).getText().toString());
        single.findViewById(R.id.close_button).performClick();
        // Close finishes the full-screen activity.
        assertTrue(single.isFinishing());

        GridView grid = find(row(topic, 5000241), GridView.class, new ArrayList<>()).get(0);
        // The grid inside the list row is measured at 1000 px wide with unbounded height and then
        // laid out, so it creates the child views that performItemClick needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        assertTrue(grid.performItemClick(grid.getChildAt(1), 1, 1));
        Activity pair = AppHost.next(topic, 5_000);
        // The pictures reach the full-screen activity as the uris string array extra; index 1 is
        // the second attachment.
        String[] uris = pair.getIntent().getStringArrayExtra("uris");
        assertTrue(uris[1], uris[1].endsWith("/cms/000/660/242/800x800_smart_fit.jpg"));
        TextView paginator = pair.findViewById(R.id.paginator);
        // The pager opens on the tapped picture, 2/2, and paging to item 0 updates the counter to
        // 1/2.
        assertEquals("2/2", paginator.getText().toString());
        ((androidx.viewpager.widget.ViewPager) pair.findViewById(R.id.fullscreen_content)).setCurrentItem(0);
        assertEquals("1/2", paginator.getText().toString());

        // Without pictures there is nothing to show.
        Activity none = AppHost.start(new Intent(app, FullscreenImagesActivity.class).putExtra("uris", new String[0]));
        // With an empty uris array the activity finishes at once.
        assertTrue(none.isFinishing());
    }

    @Test
    public void theMenuSharesOpensTheBrowserRefreshesPinsAndSubscribes() throws Exception {
        TopicActivity topic = open(2601001);
        String page = forums + "/maple-electronics-55-4k-smart-tv-449-99-2601001/";

        tap(topic, R.id.action_share_topic);
        // Share goes through a chooser intent, with the actual share intent carried inside it as
        // EXTRA_INTENT.
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(page, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("2601001", lastEvent("share").params.getString("item_id"));

        tap(topic, R.id.action_open_browser);
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());

        // Page 2 is loaded first so the refresh has more than the first page to drop.
        list(topic).scrollToPosition(8);
        await(() -> idle(topic) && posts(topic).size() == 19);
        // Kept to check afterwards that the refresh installed a new adapter and emptied the old
        // one.
        PostsAdapter before = (PostsAdapter) list(topic).getAdapter();
        tap(topic, R.id.action_refresh);
        assertEquals("refresh", lastEvent("Topic_Menu_Click").params.getString("item"));
        // A refresh goes back to page 1's nine shown posts.
        await(() -> idle(topic) && posts(topic).size() == 9);
        // The reloaded topic replaces the last one's divider and page observers.
        assertEquals(1, list(topic).getItemDecorationCount());
        assertTrue(before != list(topic).getAdapter() && before.posts.isEmpty());

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The shadow has to report pin support before the shortcut action runs.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        tap(topic, R.id.action_shortcut);
        // The pinned shortcut's id is built from the topic's id.
        assertEquals("rfd://hotdeals/id:2601001", shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals("shortcut_topic", shortcuts.getPinnedShortcuts().get(0).getIntent().getStringExtra("source"));

        // The star subscribes to the topic's store (Maple Electronics, 101).
        Menu menu = ((Toolbar) topic.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Subscribe", menu.findItem(R.id.subscribe).getTitle().toString());
        tap(topic, R.id.subscribe);
        AppHost.idle(200);
        // The extra idle above lets the subscription reach the repository before it is asked for
        // store 101.
        assertTrue(app.appComponent.repositoryProvider.get().hasDealer(101));
        assertEquals("Unsubscribe", menu.findItem(R.id.subscribe).getTitle().toString());
    }

    @Test
    public void aSponsoredTopicShowsItsTitleWithoutTheBracketedLabel() throws Exception {
        // Parses the topic from JSON so that the route gets a full Topic and id 0; the title
        // carries the bracketed label that the screen splits off.
        Topic sponsored = BaseRequest2.JsonParser.parseString(Topic.class,
                "{\"topic_id\":2601057,\"forum_id\":9,\"type\":1,\"title\":\"[Sponsored] Free shipping all week\"}");
        TopicRoute route = new TopicRoute(sponsored, 0, null);
        route.clearTask = true;
        route.launch(app);
        Activity topic = AppHost.start(shadowOf(app).getNextStartedActivity());
        await(() -> idle(topic));
        // The label moves, without its brackets, into its own visible prefix view, leaving the
        // bare title.
        assertEquals("Free shipping all week", ((TextView) topic.findViewById(R.id.topic_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) topic.findViewById(R.id.topic_prefix)).getText().toString());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.topic_prefix).getVisibility());
    }

    @Test
    public void aTopicTheServerDoesNotHaveOrNoTopicAtAllIsNotFound() throws Exception {
        // 2609999 is an id the server has no topic for.
        TopicActivity missing = open(2609999);
        assertTrue(AppHost.visibleText(missing), AppHost.visibleText(missing).contains("Topic not found\n"));
        // A missing topic shows no paginator text.
        assertFalse(AppHost.visibleText(missing).contains("Page 1"));

        // An intent with neither a topic nor an id also ends in topic-not-found.
        Activity none = AppHost.start(new Intent(app, TopicActivity.class));
        await(() -> model(none).getTopicNotFound().getValue());
    }

    @Test
    public void withoutAConnectionTheTopicAndItsNextPageOfferARetry() throws Exception {
        // Set before open so that the topic's first request fails.
        System.setProperty("standin.offline", "true");
        TopicActivity topic = open(2601057);
        await(() -> model(topic).getLoading().getValue());
        View panel = topic.findViewById(R.id.no_connection_text);
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());
        System.clearProperty("standin.offline");
        ((ViewGroup) panel.getParent()).getChildAt(2).performClick();
        // The first page of this topic shows ten posts.
        await(() -> idle(topic) && posts(topic).size() == 10);
        assertEquals(View.GONE, ((View) panel.getParent()).getVisibility());

        // The next page fails: a snackbar offers to retry it.
        System.setProperty("standin.offline", "true");
        // Position 9 is the last of the ten posts, so reaching it asks for page 2 while still
        // offline.
        list(topic).scrollToPosition(9);
        await(() -> model(topic).getMoreConnectionError().getValue());
        AppHost.idle(100);
        TextView action = topic.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Retry", action.getText().toString());
        System.clearProperty("standin.offline");
        action.performClick();
        // The end row appearing shows page 2 was the last page: 14 rows = 10 + 3 posts + the end
        // row.
        await(() -> idle(topic) && posts(topic).get(posts(topic).size() - 1).getPostId() == -4);
        assertEquals(14, posts(topic).size());
    }
}
