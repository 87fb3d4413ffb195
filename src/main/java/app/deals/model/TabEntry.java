/*
 * A general deals tab that picks its content on each call. A non-empty query gives a new
 * search-deals fragment tagged "editorial_deals"; otherwise it gives a new category-deals fragment
 * for the category id.
 */
package app.deals.model;

import androidx.fragment.app.Fragment;

import app.deals.category.CategoryDealsFragment;
import app.deals.search.SearchDealsFragment;

public class TabEntry implements Tab {
    public String title;
    public int categoryId;
    /**
     * Defaults to empty so a null query takes the category branch; for example, new
     * TabEntry("Tech", 5, null) shows category 5.
     */
    public String query = "";

    public TabEntry(String title, int categoryId, String query) {
        this.title = title;
        if (query != null) {
            this.query = query;
        }
        this.categoryId = categoryId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Fragment getFragment() {
        if (!query.isEmpty())
            return SearchDealsFragment.Companion.newInstance(
                    "editorial_deals", query);
        else {
            return CategoryDealsFragment.Companion.newInstance(categoryId);
        }
    }
}
