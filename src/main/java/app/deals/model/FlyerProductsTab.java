/*
 * A tab that shows flyer products matching a search query. The query is handed to a new
 * flyer-products fragment as its argument bundle, and that one instance is returned for the tab's
 * lifetime.
 */
package app.deals.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.flyers.products.FlyerProductsFragment;

public final class FlyerProductsTab implements Tab {
    public final Fragment fragment;
    public final String title;

    public FlyerProductsTab(String title, String query) {
        if (title == null) {
            throw new NullPointerException("title");
        }
        if (query == null) {
            throw new NullPointerException("query");
        }

        this.title = title;
        Fragment flyerProductsFragment = new FlyerProductsFragment();
        Bundle bundle = new Bundle();
        // Passing the query as a fragment argument keeps it with the fragment if Android recreates
        // it from saved state.
        bundle.putString("query", query);
        flyerProductsFragment.setArguments(bundle);
        fragment = flyerProductsFragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
