package com.fenravan.rfd.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.fenravan.rfd.R;
import com.fenravan.rfd.global.RFDApplication;

import app.rfd.core.analytics.AnalyticsAgent;
import app.rfd.core.di.AppComponentImpl;
import app.rfd.core.navigation.deeplink.DeepLink;
import app.rfd.core.navigation.deeplink.DeepLinkParser;
import app.rfd.core.navigation.deeplink.StoreDeepLink;
import app.rfd.core.search.SearchActionExpandListener;
import app.rfd.core.search.SearchResultsTabsFragment;

import i.b.k.k_2;
import i.h.m.d;
import i.l.d.a0;
import i.l.d.r_2;

public class SearchActivity extends k_2 implements SearchResultsTabsFragment.TabListener {

    public int currentTabId = 0;
    public String query;

    public AnalyticsAgent searchAnalyticsAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before _handleIntent runs, because showing results tracks the search through
        // this agent.
        searchAnalyticsAgent = ((AppComponentImpl) ((RFDApplication) getApplication()).appComponent).analyticsAgentProvider.get();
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
            // Trimmed so that recent suggestions and analytics get the query without surrounding
            // spaces.
            query = intent.getStringExtra(SearchManager.QUERY).trim();

            // The tab comes from startActivity below, so a new search opens on the tab that was
            // last shown.
            currentTabId = intent.getIntExtra("tab", 0);
            new SearchRecentSuggestions(this, "com.fenravan.rfd.search.RecentQueriesProvider", 1)
                    .saveRecentQuery(query, null);
            _showResultFragment(query, currentTabId);

        } else if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            query = intent.getStringExtra("query").trim();
            DeepLink data = new DeepLinkParser().parse(intent.getData());

            // Only store links log a search event, pairing the lowercased query with the store id.
            if (data instanceof StoreDeepLink) {
                final int storeId = ((StoreDeepLink) data).storeId;
                // log the search that led to the store
                Bundle bundle = new Bundle();
                bundle.putString("search_term", query.toLowerCase());
                bundle.putString("dealer_id", String.valueOf(storeId));
                searchAnalyticsAgent.adapter.logEvent("search", bundle);
            }

            data.open(this);
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Search intents launched from this screen carry the current tab, which _handleIntent
        // reads back as "tab".
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.putExtra("tab", (int) currentTabId);
        }
        super.startActivity(intent);
    }

    @Override
    public void setCurrentTabId(int id) {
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
                // A very large max width lets the expanded search view fill the toolbar.
                searchView.setMaxWidth(100000);
                final SearchActionExpandListener suggestionsListener = new SearchActionExpandListener(this);
                // Without a search view, no searchable info, hint or expand listener is set.
                searchItem.setOnActionExpandListener(new d(suggestionsListener));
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
                // Other items are reported as not handled; super is never called.
                return false;
        }
    }

    /**
     * Tracks the search and replaces the activity content with a search results fragment
     * for the given query and tab
     */
    private void _showResultFragment(String query, int tabId) {
        searchAnalyticsAgent.trackSearchScreen(this, query);
        final Fragment fragment = new SearchResultsTabsFragment();
        final Bundle args = new Bundle();
        args.putString(SearchManager.QUERY, query);
        args.putInt("tab", tabId);
        fragment.f(args);

        final r_2 fm = k();
        final a0 fragmentTransaction = new i.l.d.a(fm);
        // Replaces any earlier results, so repeated searches do not stack fragments.
        fragmentTransaction.b(R.id.search_fragment_container, fragment);
        fragmentTransaction.a();
    }
}
