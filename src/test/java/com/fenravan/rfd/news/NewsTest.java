/*
 * Exercises the news section: opening News from MainActivity's drawer and checking the list rows,
 * the list's empty view on an empty page or an error, and ArticleActivity opened by an
 * ArticleRoute with an id, a slug, neither, or an id the server lacks. openArticle launches the
 * route, takes the intent it started and starts that activity, then waits until the WebView has
 * loaded HTML. loadedBody returns that HTML after checking it was loaded against the app's asset
 * folder. The last test drives the article's view model by hand to simulate a network failure and
 * a retry.
 */
package com.fenravan.rfd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleViewModel;
import app.article.NewsAdapter;
import app.article.NewsFragment;
import app.databinding2.ArticleDetailBinding2;
import app.deeplink2.ArticleRoute;
import app.prefs.AppPrefs;

import com.fenravan.rfd.R;
import com.fenravan.rfd.dev.AppHost;
import com.fenravan.rfd.global.MainActivity;
import com.fenravan.rfdapilib.rfd.model.Meta;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** News: the drawer's article list from the stand-in's /articles, and an article's page by tap, id or slug. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A returning user's main screen with the drawer's News entry tapped, once the first page is in. */
    private NewsFragment openNews(MainActivity main) throws Exception {
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        main.onNavigationItemSelected(menu.findItem(R.id.drawer_news));
        NewsFragment news = null;
        // Up to 500 rounds: the fragment is looked up again each round, since it may reach the
        // container only after idling, and the loop ends once its adapter holds rows.
        for (int i = 0; i < 500 && (news == null || news.adapter == null || news.adapter.getItemCount() == 0); i++) {
            AppHost.idle(10);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            if (shown instanceof NewsFragment) news = (NewsFragment) shown;
        }
        assertNotNull(news);
        // The extra idle lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition finds them.
        AppHost.idle(100);
        return news;
    }

    /** The article screen the app starts for the route (as a link starts it: a new task), once its article is shown. */
    private Activity openArticle(ArticleRoute route) throws Exception {
        route.clearTask = true;
        // The shadow records the launched intent rather than starting it, so the activity is
        // created from that intent below.
        route.launch(app);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = AppHost.start(started);
        AppHost.idle(300);
        // Polls up to 300 rounds until a page has been loaded; the null check keeps the wait from
        // failing on a screen without the body view.
        for (int i = 0; i < 300 && webView(screen) != null && shadowOf(webView(screen)).getLastLoadDataWithBaseURL() == null; i++) {
            AppHost.idle(10);
        }
        return screen;
    }

    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.new_article_body);
    }

    private static MenuItem shareEntry(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share_article);
    }

    private static String loadedBody(Activity screen) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView(screen)).getLastLoadDataWithBaseURL();
        assertNotNull("no page loaded", page);
        // With the asset folder as base URL, the page's relative href="article.css" resolves from
        // the app's assets.
        assertEquals("file:///android_asset/", page.baseUrl);
        return page.data;
    }

    @Test
    public void drawerNewsListsTheStandInArticlesAndATapOpensTheArticle() throws Exception {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        MainActivity main = (MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000);
        NewsFragment news = openNews(main);

        // All seven stand-in articles on the first page of 20, newest first, with author, date and preview.
        assertEquals(7, news.adapter.getItemCount());
        assertEquals(View.GONE, news.loadingView.getVisibility());
        assertEquals(View.GONE, news.emptyView.getVisibility());
        assertEquals("News", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        View row = news.newsList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("The Best Holiday Gift Deals Under $50", ((TextView) row.findViewById(R.id.article_title)).getText().toString());
        assertEquals("Avery Lindqvist", ((TextView) row.findViewById(R.id.article_author)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.article_publish_date)).getText().toString().isEmpty());
        ImageView preview = row.findViewById(R.id.article_preview_image);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The preview image arrives later; polls up to 100 rounds of idle(50) for a bitmap, and on
        // failure prints the drawable it had.
        for (int i = 0; i < 100 && !(preview.getDrawable() instanceof BitmapDrawable); i++) AppHost.idle(50);
        assertTrue(String.valueOf(preview.getDrawable()), preview.getDrawable() instanceof BitmapDrawable);
        View second = news.newsList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Jordan Okafor", ((TextView) second.findViewById(R.id.article_author)).getText().toString());

        // Tapping the row opens the article with the row's article and author, no second request.
        row.performClick();
        // The row tap starts ArticleActivity from main, and next returns it.
        Activity article = AppHost.next(main, 10_000);
        assertTrue(article instanceof ArticleActivity);
        String text = AppHost.visibleText(article);
        assertTrue(text, text.contains("The Best Holiday Gift Deals Under $50"));
        assertTrue(text, text.contains("Avery Lindqvist"));
        String body = loadedBody(article);
        assertTrue(body, body.contains("<em>Our editors picked the stocking stuffers worth buying this week.</em>"));
        assertTrue(body, body.contains("href=\"article.css\""));
    }

    @Test
    public void anEmptyFirstPageOrOneLostToTheNetworkShowsTheEmptyView() throws Exception {
        AppPrefs.INSTANCE.saveCity(app, AppPrefs.INSTANCE.loadCity(app));
        NewsFragment news = openNews((MainActivity) AppHost.run(AppHost.launcherIntent(), 20_000));
        // A fresh adapter on the same list, fragment and repository, so its callbacks drive the
        // fragment's own views without touching the loaded adapter.
        NewsAdapter empty = new NewsAdapter(news.getActivity(), news.newsList, news, news.repository);
        // An empty result for the first page must show the empty view.
        empty.onArticlesLoaded(Collections.emptyList(), Collections.emptyList(), new Meta(0, 1, 0), Collections.emptyList());
        assertEquals(View.VISIBLE, news.emptyView.getVisibility());

        // The views are reset first so the error path is seen to hide loading and show the empty
        // view by itself.
        news.emptyView.setVisibility(View.GONE);
        news.loadingView.setVisibility(View.VISIBLE);
        new NewsAdapter(news.getActivity(), news.newsList, news, news.repository).onError(new IOException("no network"));
        assertEquals(View.GONE, news.loadingView.getVisibility());
        assertEquals(View.VISIBLE, news.emptyView.getVisibility());
    }

    @Test
    public void articleByIdShowsItsPageAndSendsWebLinksOutside() throws Exception {
        // Looked up by id alone, with no slug.
        Activity screen = openArticle(new ArticleRoute(3002, null, "news", null, null));
        assertTrue(screen instanceof ArticleActivity);
        String text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("Boxing Week 2026: What to Expect"));
        assertTrue(text, text.contains("Jordan Okafor"));
        assertTrue(loadedBody(screen).contains("<em>When sales start, which stores are opening early and how to plan.</em>"));
        // Share shows once the article is in.
        assertTrue(shareEntry(screen).isVisible());

        // An http(s) link in the body opens in the phone's browser; other links stay in the page.
        WebView web = webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client took the URL itself and started a VIEW intent for it, read below
        // from the application's shadow.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/story"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/story"), browser.getData());
        // false leaves the asset URL to the WebView, and the null that follows confirms nothing
        // else was started.
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/article.css"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void articleBySlugShowsItsPage() throws Exception {
        // An id of 0 with a slug makes the lookup go by slug.
        Activity screen = openArticle(new ArticleRoute(0, "how-to-spot-a-real-price-drop", "featured", null, null));
        String text = AppHost.visibleText(screen);
        assertTrue(text, text.contains("How to Spot a Real Price Drop"));
        assertTrue(text, text.contains("Avery Lindqvist"));
        assertTrue(loadedBody(screen).contains("<h1>How to Spot a Real Price Drop</h1>"));
    }

    @Test
    public void anArticleWithNeitherIdNorSlugOrUnknownToTheServerIsNotFound() throws Exception {
        for (ArticleRoute route : new ArticleRoute[] {
                new ArticleRoute(0, null, null, null, null), new ArticleRoute(9999, null, "news", null, null)}) {
            Activity screen = openArticle(route);
            assertEquals("This article could not be found", ShadowToast.getTextOfLatestToast());
            // The app goes back to its main screen, and the page stays empty without a share entry.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(null, shadowOf(webView(screen)).getLastLoadDataWithBaseURL());
            assertFalse(shareEntry(screen).isVisible());
            // Cleared so the next route's toast is not read from this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void aNetworkErrorShowsRetryWhichLoadsTheArticle() throws Exception {
        Activity screen = openArticle(new ArticleRoute(3003, null, "news", null, null));
        // The view model comes from the fragment's own store, so it is the same instance the page
        // observes.
        Fragment page = ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content2);
        ArticleViewModel viewModel = new ViewModelProvider(page).get(ArticleViewModel.class);
        ArticleDetailBinding2 binding = DataBindingUtil.getBinding(page.requireView());
        assertFalse(binding.noConnection.container.isShown());

        // The first load failed for want of a network: no article, the retry panel instead.
        viewModel.getArticleCollection().setValue(null);
        viewModel.onNetworkError(new IOException("no network"));
        AppHost.idle(50);
        assertTrue(binding.noConnection.container.isShown());
        assertFalse(AppHost.visibleText(screen).contains("Grocery Prices Dip on Seasonal Produce"));

        // Retry hides the panel at once and reloads; the poll then waits up to 300 rounds for the
        // title to appear.
        binding.noConnection.retryButton.performClick();
        AppHost.idle(50);
        assertFalse(binding.noConnection.container.isShown());
        for (int i = 0; i < 300 && !AppHost.visibleText(screen).contains("Grocery Prices Dip on Seasonal Produce"); i++) AppHost.idle(10);
        assertTrue(AppHost.visibleText(screen).contains("Grocery Prices Dip on Seasonal Produce"));
    }
}
