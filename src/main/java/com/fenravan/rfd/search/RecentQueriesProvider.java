package com.fenravan.rfd.search;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that the search field suggests; SearchActivity saves each one
 * under this authority and mode.
 */
public class RecentQueriesProvider extends SearchRecentSuggestionsProvider {
    public RecentQueriesProvider() {
        setupSuggestions("com.fenravan.rfd.search.RecentQueriesProvider", DATABASE_MODE_QUERIES);
    }
}
