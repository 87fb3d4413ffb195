/*
 * Hosts search: a search intent's trimmed query and tab are saved as a recent query and shown in a
 * SearchFragment, while a view intent with a URI is routed by UriRouter, logged as a search when
 * it points to a store, launched, and then closes this activity. Both onCreate and onNewIntent
 * feed _handleIntent, so each handled intent overwrites query and currentTabId. The fragment keeps
 * currentTabId current through onTabChanged, and startActivity stamps it onto each outgoing search
 * intent, so the next search opens on the same tab.
 */
package com.fenravan.rfd.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import app.analytics.AnalyticsTracker;
import app.deeplink2.IntentLauncher;
import app.deeplink2.StoreRoute;
import app.deeplink2.UriRouter;
import app.di.AppComponent;
import app.ui.search.SearchActivityRef;
import app.ui.search.SearchFragment;

public class SearchActivity extends AppCompatActivity implements SearchFragment.SearchTabListener {

    /**
     * Tab index passed to the results fragment; stays 0 until an intent or the fragment sets it.
     */
    public int currentTabId = 0;
    /**
     * Trimmed query of the last handled intent; onResume reports it with the screen view.
     */
    public String query;

    public AnalyticsTracker searchAnalyticsAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker has to be set before _handleIntent runs, because both branches use it for
        // screen and event logging.
        searchAnalyticsAgent = ((AppComponent) ((RFDApplication) getApplication()).appComponent).analyticsProvider.get();
        setContentView(R.layout.activity_search);

        final Intent intent = getIntent();
        _handleIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _handleIntent(intent);
    }

    public final void _handleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            query = intent.getStringExtra(SearchManager.QUERY).trim();

            currentTabId = intent.getIntExtra("tab", 0);
            // Mode 1 stores single-line queries, so the null second line is not kept; the
            // authority string must match the suggestions provider declared for the app.
            new SearchRecentSuggestions(this, "com.fenravan.rfd.search.RecentQueriesProvider", 1)
                    .saveRecentQuery(query, null);
            _showResultFragment(query, currentTabId);

        } else if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            // Like the search branch, this expects a "query" extra alongside the URI, used below
            // for the store search event.
            query = intent.getStringExtra("query").trim();
            IntentLauncher data = new UriRouter().parseUri(intent.getData());

            if (data instanceof StoreRoute) {
                final int storeId = ((StoreRoute) data).getDealerId();
                // log the search that led to the store
                Bundle bundle = new Bundle();
                // Lowercasing makes "TV" and "tv" log as one search term.
                bundle.putString("search_term", query.toLowerCase());
                bundle.putString("dealer_id", String.valueOf(storeId));
                searchAnalyticsAgent.adapter.logEvent("search", bundle);
            }

            if (data != null) {
                data.launch(this);
            }
            // Finishes even when the URI matched no route, so this activity never stays open for a
            // view intent.
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Only search intents get the tab extra; any other launch passes through unchanged.
            intent.putExtra("tab", (int) currentTabId);
        }
        super.startActivity(intent);
    }

    @Override
    public void onTabChanged(int id) {
        currentTabId = id;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchAnalyticsAgent.trackSearchScreen(this, query);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // inflate the search menu only if it isn't there yet
        if (menu.findItem(R.id.action_search) == null) {
            getMenuInflater().inflate(R.menu.search, menu);

            final MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) searchItem.getActionView();
            if(searchView!=null) {
                final SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
                searchView.setSearchableInfo(info);
                searchView.setQueryHint(getString(R.string.search_hint));
                // A very large max width lets the expanded search view span the whole toolbar
                // instead of its default width cap.
                searchView.setMaxWidth(100000);
                final SearchActivityRef suggestionsListener = new SearchActivityRef(this);
                searchItem.setOnActionExpandListener(suggestionsListener);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                // Returning false leaves every item other than Up to be handled elsewhere.
                return false;
        }
    }

    /**
     * Tracks the search and replaces the activity content with a search results fragment
     * for the given query and tab
     */
    private void _showResultFragment(String query, int tabId) {
        searchAnalyticsAgent.trackSearchScreen(this, query);
        final Fragment fragment = new SearchFragment();
        final Bundle args = new Bundle();
        args.putString(SearchManager.QUERY, query);
        args.putInt("tab", tabId);
        fragment.setArguments(args);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Replace without addToBackStack, so each new search drops the previous results fragment
        // and Back leaves the activity instead of returning to older results.
        fragmentTransaction.replace(R.id.search_fragment_container, fragment);
        fragmentTransaction.commit();
    }
}
