/*
 * A deals tab that carries a search query and shows a search-deals fragment tagged "dam_deals".
 * The fragment is created once in the constructor and returned on every getFragment call,
 * replacing TabEntry's query-or-category choice.
 */
package app.deals.model;

import androidx.fragment.app.Fragment;

import app.deals.search.SearchDealsFragment;

public final class DamDealsTab extends TabEntry {
    public final Fragment fragment;

    public DamDealsTab(String title, String query) {
        super(title, 0, query);

        // Both arguments are checked only after super has already stored them.
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (query == null) {
            throw new NullPointerException("query");
        }

        SearchDealsFragment.Companion companion = SearchDealsFragment.Companion;
        String mQuery = query;
        Fragment searchDealsFragment = companion.newInstance("dam_deals", mQuery);
        fragment = searchDealsFragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
